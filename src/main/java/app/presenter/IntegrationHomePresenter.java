/*
 * Drives the point-integration home screen through an ImportantInfoView. It loads the
 * important-notice list, keeps the toolbar badges and the unread-empty state in step with the
 * repositories, shows the linked point balance, and logs analytics events and screen views. The
 * view, loading listener and back-stack key are set after construction, and methods that use the
 * view throw IllegalStateException while it is null. The notice list comes from
 * ImportantRepository's cache when present, otherwise from InfoApi. Read marks and unlinking first
 * change repository state, then redraw through refreshImportantList.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorLogger;

import analytics.ScreenViewLogger;

import android.content.Context;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.List;

import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import app.login.LoginHelper;

import app.common.BannerItem;
import app.common.Screen;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.listener.AccessListener;

import app.callback.ImportantInfoView;

public class IntegrationHomePresenter extends ErrorHandlingPresenter {

    private final UserRepository userRepository;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final InfoApi infoApi;
    private final CompositeAnalyticsListener tracker;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    /**
     * Used here only to log screen views, never to navigate.
     */
    private final ScreenViewLogger router;
    private AccessListener loadingListener;
    /**
     * Null before setContract and after detachView.
     */
    private ImportantInfoView contract;
    /**
     * Holds the subscription started by loadImportantList. detachView disposes it.
     */
    private Disposable disposable;
    /**
     * Holds the subscription started by deleteUserAccount. detachView disposes it.
     */
    private Disposable deleteDisposable;
    /**
     * Handed unchanged to the view by goBack, so it is null there if setBackStackKey was never
     * called.
     */
    private String backStackKey;

    public IntegrationHomePresenter(
            UserRepository userRepository,
            InfoRepository infoRepository,
            ImportantRepository importantRepository,
            InfoApi infoApi,
            CompositeAnalyticsListener tracker,
            UserStateRegisterRepository userStateRegisterRepository,
            UserStateRegisterApi userStateRegisterApi,
            NotificationRepository notificationRepository,
            OpeSettingRepository opeSettingRepository,
            ScreenViewLogger router) {
        this.userRepository = userRepository;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.infoApi = infoApi;
        this.tracker = tracker;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.router = router;
    }

    public void setContract(ImportantInfoView contract) {
        this.contract = contract;
    }

    public void setLoadingListener(AccessListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setBackStackKey(String backStackKey) {
        this.backStackKey = backStackKey;
    }

    /**
     * The subscriptions are disposed before the view is cleared, so pending load callbacks, which
     * throw on a null view, no longer run.
     */
    public void detachView() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (deleteDisposable != null) {
            deleteDisposable.dispose();
        }
        this.contract = null;
    }

    public void detachLoadingListener() {
        loadingListener = null;
    }

    public void trackIntegrationNo() {
        tracker.trackEvent("P030130", "integration_no");
    }

    /**
     * 全て既読にする
     */
    public void markAllAlreadyRead(boolean isEnableVisibleCheckBox) {
        // Marks every notice read, then redraws in the same list mode so the list and both badges
        // reflect it at once.
        importantRepository.markAlreadyReadIdsAllFlg();
        refreshImportantList(isEnableVisibleCheckBox);
    }

    /**
     * True redraws through showAllImportantList (full list plus the unread-empty check), false
     * through showImportantListFromCache (empty group hidden). Badges are updated in both cases.
     */
    void refreshImportantList(boolean isEnableVisibleCheckBox) {
        if (isEnableVisibleCheckBox) {
            showAllImportantList();
        } else {
            showImportantListFromCache();
        }
        updateBadges();
    }

    /**
     * 重要なお知らせ一覧の読み込み
     */
    public void loadImportantList(boolean isEnableCheckBox) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // キャッシュがある場合はキャッシュを利用する
        if (importantRepository.isCacheExists()) {
            // The cached path skips the loading indicator, the skeleton screen and the network
            // call.
            onImportantLoaded(isEnableCheckBox);
            return;
        }

        // loadingListener is not checked for null, so setLoadingListener must come before any load
        // that misses the cache.
        loadingListener.onStartAccess(true);
        contract.showSkeletonScreen();

        String pid = AppUtils.hashedPid(userRepository);
        String publicUUID = userRepository.getPublicUUID();

        // Work runs on the io scheduler and results arrive on the main thread, so view calls in
        // both lambdas run on the UI thread. A second call while one is pending replaces the
        // stored Disposable.
        disposable = infoApi.getGetImportant(pid, publicUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResponse -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // The listener gets true for a received response and false for a failed call.
                    loadingListener.onFinishAccess(true);
                    contract.hideSkeletonScreen();

                    // A response without items is reported as a GET_IMPORTANT failure and leaves
                    // the cached ids untouched. With items, the ids are stored first so
                    // onImportantLoaded reads the new list.
                    if (apiResponse.getImportantListItems() != null) {
                        importantRepository.updateImportantIds(apiResponse.getImportantListItems());
                        onImportantLoaded(isEnableCheckBox);
                    } else {
                        reportError(ApiService.ApiMethod.GET_IMPORTANT, contract);
                    }
                }, throwable -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    loadingListener.onFinishAccess(false);
                    contract.hideSkeletonScreen();
                    reportError(ApiService.ApiMethod.GET_IMPORTANT, contract);
                });
    }

    /**
     * Shared by the cached and network paths, so both end with the same badge, empty-group and
     * list updates.
     */
    void onImportantLoaded(boolean isEnableCheckBox) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        List<BannerItem> importantList = importantRepository.getImportantList(isEnableCheckBox);
        updateBadges();

        if (isEnableCheckBox) {
            updateUnreadEmptyState(importantList);
        } else {
            contract.hideUnreadEmptyGroup();
        }

        contract.onFinishImportantApi(importantList);
    }

    void updateUnreadEmptyState(List<BannerItem> importantList) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // 未読がない場合の状態表示
        if (importantList.isEmpty() && !hasLinkedPid()) {
            contract.showUnreadEmptyGroup();
        } else {
            contract.hideUnreadEmptyGroup();
        }
    }

    void updateBadges() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // 情報メニューバッジの設定
        final boolean unreadExistsInSaveData = infoRepository.isUnreadExistsInSaveData();
        if (unreadExistsInSaveData) {
            contract.showToolBarInfoBadge();
        } else {
            contract.hideToolBarInfoBadge();
        }

        if (importantRepository.isUnreadExists()) {
            contract.showToolBarImportanBadge();
        } else {
            contract.hideToolBarImportanBadge();
        }
    }

    /**
     * ポイント連携の開始
     */
    public void startIntegration(Context context) {
        // The cache-time resets and the tracking run before the view check, so they take effect
        // even when the method then throws.
        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetUserStateRegisterTime(context);
        trackIntegrationYes();
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToIntegration();
    }

    /**
     * ポイント連携したくない旨通知時の処理
     */
    public void showNotIntegrationDialog(String pid) {
        tracker.trackSubmit("PK30131", pid);
        router.logScreen(Screen.NOT_INTEGRATION_CONFIRM_DIALOG.getScreenInfo());
    }

    /**
     * 同意後に連携データを削除する
     */
    public void onAgreeToDelete(boolean isEnableVisibleCheckBox) {
        // Tracked first, so the agreement event is recorded even if deleteUserAccount throws on a
        // null view.
        trackAgreePointExpired();
        deleteUserAccount(isEnableVisibleCheckBox);
    }

    /**
     * 情報詳細ページへの画面遷移
     */
    public void openInfoDetail(final String infoCategory, final String urlString) {
        // A malformed URL is logged and only skips the redirect tracking. The screen view is still
        // logged with the raw string.
        try {
            URL url = new URL(urlString);
            tracker.trackUrlRedirect("P030101", infoCategory, url);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        router.logScreenWithUrl(Screen.INFO_DETAIL.getScreenInfo(), urlString);
    }

    /**
     * 重要なお知らせ画面へ遷移
     */
    public void openImportant(String importantId) {
        tracker.trackSubmit("P030130", importantId);
        router.logScreen(Screen.IMPORTANT.getScreenInfo());
    }

    public void trackPointAgreement() {
        tracker.trackTap("PK30131", null);
    }

    public boolean isTargetScreenValid() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void goBack() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToBackStack(backStackKey);
    }

    void trackAgreePointExpired() {
        tracker.trackEvent("PK30131", "agree_point_expired");
    }

    void trackIntegrationYes() {
        tracker.trackEvent("P030130", "integration_yes");
    }

    public void showIntegrationPoint() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // 連携済みかの判断
        if (!hasLinkedPid()) {
            return;
        }

        // ポイント表示
        if (AppUtils.isBlank(userRepository.getOlbPoint()) || userRepository.getOlbPoint().equals("0")) {
            contract.showIntegrationItem(null);
            return;
        }

        // Uses the default locale's grouping, so "12345" becomes "12,345" in an English locale. A
        // non-numeric or out-of-int-range value such as "9999999999" is logged and leaves point
        // null, giving the same display as a zero balance.
        NumberFormat format = NumberFormat.getNumberInstance();
        String point = null;
        try {
            point = format.format(Integer.parseInt(userRepository.getOlbPoint()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        contract.showIntegrationItem(point);
    }

    public void showImportantListFromCache() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.updateImportantList(importantRepository.getImportantList(false));

        contract.hideUnreadEmptyGroup();
    }

    public void showAllImportantList() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        List<BannerItem> importantList = importantRepository.getImportantList(true);
        contract.updateImportantList(importantList);
        updateUnreadEmptyState(importantList);
    }

    /**
     * 既読フラグを更新
     *
     * @param item 既読にする項目
     */
    public void markImportantRead(BannerItem item, final boolean isEnableClickable) {
        // Flags one item read and redraws. isEnableClickable selects the list mode as in
        // refreshImportantList.
        importantRepository.markAlreadyReadIdFlg(item);
        refreshImportantList(isEnableClickable);
    }

    /**
     * 情報ページへ遷移
     * 外部ブラウザ or アプリ内WebView
     */
    public void openUrl(String url) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        // A URL matching the configured URL list goes to moveToWebBrowser, and any other URL goes
        // to moveToPontaCardWebView.
        boolean isInternalLink = AppUtils.isUrlInWhiteList(Uri.parse(url), true, opeSettingRepository.getUrlListSetting());
        if (isInternalLink) {
            contract.moveToWebBrowser(url);
        } else {
            contract.moveToPontaCardWebView(url);
        }
    }

    boolean hasLinkedPid() {
        // Linked means both the PID and the OLB PID are non-blank.
        return !AppUtils.isBlank(userRepository.getPID()) && !AppUtils.isBlank(userRepository.getOlbPid());
    }

    public void clearNotificationState() {
        // Notification elements are cleared only while a login is marked in progress, and that
        // mark is cleared at the same time.
        if (LoginHelper.isLoginInProcess(userRepository)) {
            LoginHelper.clearLoginInProcess(userRepository);

            notificationRepository.clearNotificationElements();
        }
    }

    /**
     * 連携データを削除し、一覧を更新する。
     */
    void deleteUserAccount(boolean isEnableCheckBox) {
        // These repository changes run before the view check, so the local unlink is applied even
        // if the method then throws.
        userStateRegisterRepository.saveHashOlbPid();
        userRepository.deleteOlbData();

        // 連携済み項目の非表示
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.hideIntegrationItem();

        // 一覧の更新
        refreshImportantList(isEnableCheckBox);

        UserDeleteRequest request = userStateRegisterRepository.createUserDeleteRequest();
        // A null request skips the server-side delete, but the local unlink and redraw above have
        // already happened.
        if (request == null) {
            return;
        }
        // Only a response with isApiSuccess marks the delete complete. A failed response or error
        // leaves it unmarked and shows nothing.
        deleteDisposable = userStateRegisterApi.delete(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    if (response.isApiSuccess()) {
                        userStateRegisterRepository.setUserDeleteComplete();
                    }
                },
                throwable -> {
                    // 現フローではエラー表示なし
                }
        );
    }
}
