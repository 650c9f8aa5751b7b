/*
 * Drives the notice tabs from the unread state of InfoRepository and ImportantRepository.
 * fetchInfo loads the list once per cache and stores its ids, and then the toolbar and tab badges
 * are recomputed from the saved data. A tapped notice goes through showRegistrationIfNeeded and
 * then handleTargetUrl. handleTargetUrl records the URL that trackTargetUrl logs later, so the two
 * must run in that order. setContract attaches the view and release drops it after cancelling the
 * pending request; every view call goes through requireContract. The remaining flags and the
 * back-stack key are only stored here for the fragment to read back.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.DialogInterface;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.callback.InfoTabView;
import app.common.ContentDetail;
import app.common.ContentKind;
import app.common.Screen;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.presentation.fragment.InfoFragment;

/**
 * The notice tabs (InfoFragment): fetches the notice list, keeps the toolbar and tab badges, the
 * current tab and the back-stack key, and opens a notice's target URL. Every view call throws
 * IllegalStateException when no contract is attached.
 */
public class InfoPresenter2 extends ErrorHandlingPresenter {

    private final UserRepository userRepository;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final InfoApi infoApi;
    private final NotificationRepository notificationRepository;
    private final CompositeAnalyticsListener tracker;
    private final OpeSettingRepository opeSettingRepository;
    private final ScreenViewLogger screenViewLogger;
    /**
     * Holds the info request so release can cancel it; clear leaves the container usable for a
     * later fetchInfo.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private InfoTabView contract;
    private AccessListener accessListener;
    /**
     * Starts on the all-notices tab, and setTabType ignores null, so this field is never null.
     */
    private InfoFragment.InfoTabType tabType = InfoFragment.InfoTabType.INFO_ALL_LIST;
    /**
     * Null until setBackStackKey is called; returnToBackStack passes on whatever is held.
     */
    private String backStackKey;
    /**
     * Only stored here; isPendingLogin hands it back and nothing else in this class reads it.
     */
    private boolean pendingLogin;
    private boolean inAppTransition;
    /** The URL last opened by handleTargetUrl; trackTargetUrl logs it. */
    private String targetUrl;

    public InfoPresenter2(UserRepository userRepository, InfoRepository infoRepository,
                          ImportantRepository importantRepository, InfoApi infoApi,
                          NotificationRepository notificationRepository, CompositeAnalyticsListener tracker,
                          OpeSettingRepository opeSettingRepository, ScreenViewLogger screenViewLogger) {
        this.userRepository = userRepository;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.infoApi = infoApi;
        this.notificationRepository = notificationRepository;
        this.tracker = tracker;
        this.opeSettingRepository = opeSettingRepository;
        this.screenViewLogger = screenViewLogger;
    }

    public void setContract(InfoTabView contract) {
        this.contract = contract;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    /** Stops the running request before the contract is dropped. */
    public void release() {
        // Clearing first disposes the subscription, so its callbacks never run and cannot reach
        // requireContract after the contract is set to null below.
        disposables.clear();
        contract = null;
    }

    public InfoFragment.InfoTabType getTabType() {
        return tabType;
    }

    public void setTabType(InfoFragment.InfoTabType tabType) {
        if (tabType != null) {
            this.tabType = tabType;
        }
    }

    public void setBackStackKey(String backStackKey) {
        this.backStackKey = backStackKey;
    }

    public void setPendingLogin(boolean pendingLogin) {
        this.pendingLogin = pendingLogin;
    }

    public boolean isPendingLogin() {
        return pendingLogin;
    }

    public void setInAppTransition(boolean inAppTransition) {
        this.inAppTransition = inAppTransition;
    }

    public boolean isInAppTransition() {
        return inAppTransition;
    }

    public boolean hasValidTargetScreen() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void clearNotification() {
        notificationRepository.clearNotificationElements();
    }

    public void returnToBackStack() {
        requireContract().moveToBackStack(backStackKey);
    }

    /**
     * A cached list is shown at once; otherwise the list is fetched, stored and then shown. A
     * missing list or a failed call is reported as a GET_INFO error.
     */
    public void fetchInfo() {
        InfoTabView view = requireContract();
        // With a cache present, the access listener, skeleton and badges are left untouched; only
        // onFinishInfoApi is called.
        if (infoRepository.isCacheExists()) {
            view.onFinishInfoApi();
            return;
        }
        if (accessListener != null) {
            accessListener.onStartAccess(true);
        }
        view.showSkeletonScreen();
        // The request is keyed by the hashed PID and the public UUID; with no answer within 20
        // seconds the timeout sends it to the error branch.
        disposables.add(infoApi.getGetInfo(AppUtils.hashedPid(userRepository), userRepository.getPublicUUID())
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Looked up again because the contract may have been replaced while the
                    // request ran.
                    InfoTabView contract = requireContract();
                    if (accessListener != null) {
                        accessListener.onFinishAccess(true);
                    }
                    contract.hideSkeletonScreen();
                    // A response without a list is reported as a GET_INFO error after the skeleton
                    // is hidden, and the stored ids are left as they were.
                    if (response.getInfoListItems() == null) {
                        reportError(ApiService.ApiMethod.GET_INFO, contract);
                        return;
                    }
                    // The ids are stored before the badges are worked out, because both badge
                    // methods read unread state from the repositories.
                    infoRepository.updateInfoIds(response.getInfoListItems());
                    contract.onFinishInfoApi();
                    updateToolbarBadges();
                    updateTabBadges();
                }, throwable -> {
                    InfoTabView contract = requireContract();
                    if (accessListener != null) {
                        accessListener.onFinishAccess(false);
                    }
                    contract.hideSkeletonScreen();
                    reportError(ApiService.ApiMethod.GET_INFO, contract);
                }));
    }

    public void updateToolbarBadges() {
        InfoTabView view = requireContract();
        // Each toolbar badge follows its own repository's saved data, so the notice and important
        // badges change independently.
        if (infoRepository.isUnreadExistsInSaveData()) {
            view.showToolBarInfoBadge();
        } else {
            view.hideToolBarInfoBadge();
        }
        if (importantRepository.isUnreadExistsInSaveData()) {
            view.showToolBarImportanBadge();
        } else {
            view.hideToolBarImportanBadge();
        }
    }

    public void updateTabBadges() {
        InfoTabView view = requireContract();
        // The All tab lights if any campaign or news item is unread. For example, one unread NEWS
        // item shows the All and News badges and hides the Campaign badge.
        if (infoRepository.isUnreadExists(ContentKind.CAMPAIN, ContentKind.NEWS)) {
            view.showTabAllBadge();
        } else {
            view.hideTabAllBadge();
        }
        if (infoRepository.isUnreadExists(ContentKind.CAMPAIN)) {
            view.showTabCampainBadge();
        } else {
            view.hideTabCampainBadge();
        }
        if (infoRepository.isUnreadExists(ContentKind.NEWS)) {
            view.showTabNewsBadge();
        } else {
            view.hideTabNewsBadge();
        }
    }

    public void markAlreadyRead(ContentDetail item) {
        infoRepository.markAlreadyReadIdFlg(item);
    }

    public void markAlreadyReadByCategories(ContentKind... categories) {
        infoRepository.markAlreadyReadIdFlgByCategorys(categories);
    }

    /**
     * A stamp card notice needs a RID or au ID login; a card-number or temporary member is offered
     * registration instead and true is returned.
     */
    public boolean showRegistrationIfNeeded(ContentDetail item) {
        // A stamp URL with no login at all, or with a RID or au ID login, returns false and shows
        // nothing.
        if (AppUtils.isPontaStampUrl(item.getBody()) && !LoginHelper.isRidOrAuLoggedIn(userRepository)
                && (LoginHelper.isOlbLoggedIn(userRepository) || LoginHelper.isOlaLoggedIn(userRepository))) {
            requireContract().showRegistrationOrLoginDialog(item);
            return true;
        }
        return false;
    }

    /** The positive button leads to the login select screen; the notice stays unread. */
    public void onLoginResult(int which, ContentDetail item) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The tap is tracked with the notice body; any button other than the positive one does
            // nothing.
            tracker.trackTap("PK21801", item.getBody());
            requireContract().moveToSelectRecruitKddiLogin();
        }
    }

    public void trackNoticeRegistration(String screenName, String url) {
        tracker.trackConversion("PK21801", screenName, "from_notice");
        screenViewLogger.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
    }

    /**
     * A stamp card URL opens the stamp card; a URL on the ope setting's URL list opens in the
     * browser; any other URL opens in the in-app web view. A blank URL does nothing.
     */
    public void handleTargetUrl(String url) {
        if (AppUtils.isBlank(url)) {
            return;
        }
        InfoTabView view = requireContract();
        // Stored before routing, so trackTargetUrl logs this URL whichever branch is taken; a
        // blank URL returns earlier and keeps the previous value.
        targetUrl = url;
        // The stamp check comes first, so a stamp URL that is also on the URL list still opens the
        // stamp card.
        if (AppUtils.isPontaStampUrl(url)) {
            view.moveToPontaStampCard(url);
        } else if (AppUtils.isUrlInWhiteList(Uri.parse(url), true, opeSettingRepository.getUrlListSetting())) {
            // Only the browser branch clears the pending notification elements.
            notificationRepository.clearNotificationElements();
            view.moveToWebBrowser(url);
        } else {
            view.moveToPontaCardWebView(url);
        }
    }

    public void trackTargetUrl(String screenName) {
        if (AppUtils.isBlank(targetUrl)) {
            return;
        }
        try {
            // A malformed URL is only logged; the screen log below still runs.
            tracker.trackUrlRedirect("P030101", screenName, new URL(targetUrl));
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        // The screen log gets the URL after AppUtils.removeHashPidParam, while the redirect event
        // above got it unchanged.
        screenViewLogger.logScreenWithUrl(Screen.INFO_DETAIL.getScreenInfo(), AppUtils.removeHashPidParam(targetUrl));
    }

    private InfoTabView requireContract() {
        // Every view call in this class comes through here, so any call before setContract or
        // after release throws.
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return contract;
    }
}
