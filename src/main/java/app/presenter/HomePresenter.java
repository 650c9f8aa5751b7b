/*
 * Loads the home sections through independent requests. The campaign, info id list, research,
 * common JSON, app user and user state calls are Rx streams added to one CompositeDisposable,
 * while affiliates go through ApiService with AffiliateInfoCallback. Results reach the HomeView
 * held in callback, and cancelRequests stops every stream. Several fields link calls made at
 * different times: researchPending links requestPontaResearch to updateResearchState, pendingPopup
 * links requestInfoIdList to showPopupIfNeeded, shortcutLayoutSet ties loadShortcut to the current
 * view, and shownPoint keeps the point between profile completions. The tap handlers choose a
 * destination and call the matching view move.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.api.PidEncryptor;
import app.callback.AdView;
import app.callback.GpaPermissionView;
import app.callback.HomeView;
import app.common.NavigationType;
import app.common.PointCampaign;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.common.ShortcutItem;
import app.login.IwUrlManager;
import app.util.AppDriverImpressionTracker;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;

import jp.zenrador.myponta.data.entity.apientity.AffiliateItem;
import jp.zenrador.myponta.data.entity.apientity.AffiliateList;
import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.AppDriverResponse;
import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.CampaignItem;
import jp.zenrador.myponta.data.entity.apientity.CampaignList;
import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.entity.settingjson.KoruliAdSetting;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import android.accounts.NetworkErrorException;

import app.callback.BaseView;
import app.listener.AccessListener;
import app.util.PicassoInitializer;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;

/**
 * The member home tab (HomeFragment): campaigns, affiliates, shortcuts, the info id list and its
 * important popup, research new arrivals, AppDriver items, the GPA setting, the increase-point
 * animation, and the taps on each section. Pushes and app links that the tab host sends to home
 * are routed from here. View calls throw IllegalStateException while no view is attached.
 */
public class HomePresenter extends NotificationPresenter {
    /**
     * The campaign, info id list, research and common JSON streams time out after 20 seconds and
     * then take their error path.
     */
    private static final long TIMEOUT_SECONDS = 20L;
    private static final String AFFILIATE_ALL_URL = "https://www.rewards-site.example/?utm_source=official_app&utm_medium=home&utm_campaign=rewards&openExternalBrowser=0";

    final Context context;
    private final ApiService apiService;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final CampaignApi campaignApi;
    private final InfoIdListApi infoIdListApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final PontaResearchApi pontaResearchApi;
    private final CommonJsonApi commonJsonApi;
    private final OpeSettingRepository opeSettingRepository;
    private final ScreenOperationLogger operationLogger;
    private final ServerDateRepository serverDateRepository;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ShortcutController shortcutController;
    private final ShortcutRepository shortcutRepository;
    private final AppDriverImpressionTracker appDriverImpressionTracker;
    /**
     * Holds every stream started here; cancelRequests clears it, which disposes them all while
     * keeping the set open for new ones.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    HomeView callback;
    private AdView adView;
    /**
     * The running campaign stream, kept separately so it can be cancelled on its own and so
     * isLoadingHome can inspect it.
     */
    private Disposable campaignDisposable;
    private boolean topFragment;
    private boolean shortcutLayoutSet;
    /** Set when the research request had to wait for a PID; updateResearchState sends it. */
    private boolean researchPending;
    /**
     * False until a research answer reports a new arrival; a failed request sets it back to false.
     */
    private boolean researchNewArrival;
    /** The important popup from the last info id list, shown by showPopupIfNeeded. */
    private ImportantPopupListItem pendingPopup;
    /**
     * The campaign list page from the last good campaign response; openCampaignList falls back to
     * a fixed page when it is blank.
     */
    private String campaignListUrl;
    /** The point seen at the last completed profile; null until the first one. */
    private Integer shownPoint;

    public HomePresenter(Context context, UserRepository userRepository, NotificationRepository notificationRepository,
                         ApiService apiService, CompositeAnalyticsListener tracker, InfoRepository infoRepository,
                         ImportantRepository importantRepository, CampaignApi campaignApi, InfoIdListApi infoIdListApi,
                         UserStateRegisterRepository userStateRegisterRepository, UserStateRegisterApi userStateRegisterApi,
                         PontaResearchApi pontaResearchApi, CommonJsonApi commonJsonApi,
                         OpeSettingRepository opeSettingRepository, ScreenOperationLogger operationLogger,
                         ScreenViewLogger screenViewLogger, ServerDateRepository serverDateRepository,
                         AppUserApi appUserApi, AppUserRepository appUserRepository,
                         ShortcutController shortcutController, ShortcutRepository shortcutRepository,
                         AppDriverImpressionTracker appDriverImpressionTracker) {
        super(userRepository, notificationRepository, tracker, screenViewLogger);
        this.context = context;
        this.apiService = apiService;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.campaignApi = campaignApi;
        this.infoIdListApi = infoIdListApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.pontaResearchApi = pontaResearchApi;
        this.commonJsonApi = commonJsonApi;
        this.opeSettingRepository = opeSettingRepository;
        this.operationLogger = operationLogger;
        this.serverDateRepository = serverDateRepository;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.shortcutController = shortcutController;
        this.shortcutRepository = shortcutRepository;
        this.appDriverImpressionTracker = appDriverImpressionTracker;
    }

    // ---------------------------------------------------------------- views

    /** A new view has no shortcut section yet, so the next shortcut load lays it out first. */
    public void attachHomeView(HomeView view) {
        this.callback = view;
        // Reset so the next loadShortcut lays the section out on the new view.
        this.shortcutLayoutSet = false;
    }

    public void detachHomeView() {
        this.callback = null;
    }

    public void attachAdView(AdView view) {
        this.adView = view;
    }

    public void detachAdView() {
        this.adView = null;
    }

    @Override
    GpaPermissionView getView() {
        // Returns the home view as the GPA permission view; it is null while detached.
        return callback;
    }

    private HomeView requireView() {
        if (callback == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return callback;
    }

    /**
     * A fresh screen starts AppDriver tracking and the increase-point comparison over.
     */
    public void initHomeState(boolean isTopFragment, boolean isFirstCreate) {
        // Only the first creation resets. A recreated view keeps the point seen so far, so an
        // increase since then is still shown.
        this.topFragment = isTopFragment;
        if (isFirstCreate) {
            appDriverImpressionTracker.reset();
            shownPoint = null;
        }
    }

    /** The stored ad positions of the home screen go to the ad view. */
    public void loadTopAdSettings() {
        KoruliAdSetting setting = opeSettingRepository.getKoruliAdContents();
        // Nothing happens without an ad view or stored settings.
        if (adView != null && setting != null) {
            adView.onFinishGetAdPosition(setting.getScreenAdContents(KoruliAdSetting.KoruliAdKey.HOME));
        }
    }

    public void logScreenShow(String screenName) {
        navigator.logScreen(Screen.HOME.getScreenInfo());
        tracker.trackSubmit("P021800", screenName);
    }

    // ---------------------------------------------------------------- home data

    public boolean isLoadingHome() {
        // True only while a campaign stream has started and has neither finished nor been
        // cancelled; a finished stream counts as disposed.
        return campaignDisposable != null && !campaignDisposable.isDisposed();
    }

    /** Campaigns and affiliates; each reports its own finish or error to the view. */
    public void requestHomeData() {
        requestCampaign();
        // The affiliate callback gets the view as it is now, NO_ACCESS and both flags off. Its
        // result reaches onAffiliateListLoaded or onErrorGetAffiliateInfo.
        apiService.requestInBackground(ApiService.ApiMethod.GET_AFFILIATE_INFO, new ApiRequest(userRepository.getUUID()),
                new AffiliateInfoCallback(this, apiService, callback, BasePresenter.NO_ACCESS, false, false));
    }

    void onAffiliateListLoaded(AffiliateList affiliateList) {
        HomeView view = requireView();
        // Null entries and items reporting isItemNull are dropped: a list of five with one null
        // and one incomplete item shows three.
        List<AffiliateItem> items = affiliateList.affiliateItemList.stream()
                .filter(item -> item != null && !item.isItemNull())
                .collect(Collectors.toList());
        view.showAffiliateList(items);
        view.onFinishGetAffiliateInfo();
    }

    /**
     * A list without one complete item counts as an error. An item without its own URL takes the
     * incentive wall URL.
     */
    void requestCampaign() {
        // Cancelling first keeps one campaign stream at a time, so an older response cannot
        // overwrite a newer one.
        cancelCampaignRequest();
        campaignDisposable = campaignApi.fetch()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HomeView view = requireView();
                    CampaignList list = response.getCampaignItemList();
                    // A missing list is treated the same as a failed request.
                    if (list == null || list.isRequiredItemNull()) {
                        view.onErrorGetCampaignInfo();
                        return;
                    }
                    campaignListUrl = list.getTargetUrl();
                    List<CampaignItem> items = list.getCampaignItemList().stream()
                            .filter(item -> !item.isItemNull())
                            .collect(Collectors.toList());
                    items.forEach(CampaignItem::setIWVal);
                    view.showCampaignList(items);
                    view.onFinishGetCampaignInfo();
                }, throwable -> requireView().onErrorGetCampaignInfo());
        // Also added to the shared set so that cancelRequests stops it; a cancelled stream stays
        // in the set until that call.
        disposables.add(campaignDisposable);
    }

    public void cancelCampaignRequest() {
        // A null value means no request has started yet; disposing a stream that has already
        // finished has no effect.
        if (campaignDisposable != null) {
            campaignDisposable.dispose();
        }
    }

    /**
     * Info and important ids are merged into the saved read state. The important popup is kept for
     * showPopupIfNeeded, which runs once loading has finished.
     */
    public void requestInfoIdList() {
        // The PID is hashed before sending, and the public UUID goes with it.
        disposables.add(infoIdListApi.getGetInfoIdList(AppUtils.hashedPid(userRepository), userRepository.getPublicUUID())
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HomeView view = requireView();
                    // Each id list is merged only when present, so a missing list leaves its saved
                    // read state unchanged.
                    if (response.isInfoIdsExists()) {
                        infoRepository.updateByIdList(response.getInfoIds());
                    }
                    if (response.isImportantIdsExists()) {
                        importantRepository.updateByIdList(response.getImportantIds());
                    }
                    // A popup is kept only when its first item has started; otherwise any popup
                    // kept earlier stays in place.
                    if (response.isImportantPopupListItemExist() && response.isFirstItemStarted()) {
                        pendingPopup = response.getImportantPopupItem();
                    }
                    // After the merge, the view learns whether anything is unread in either store.
                    view.onFinishGetInfoIdListApiRequest(infoRepository.isUnreadExistsInSaveData()
                            || importantRepository.isUnreadExistsInSaveData());
                }, throwable -> requireView().onErrorGetInfoIdListApiRequest()));
    }

    public void showPopupIfNeeded() {
        ImportantPopupListItem item = pendingPopup;
        // Cleared before the checks, so a popup is offered at most once, even when it is not
        // shown.
        pendingPopup = null;
        if (item != null && callback != null && shouldShowImportantPopup(item)) {
            callback.showImportantPopupDialog(item);
        }
    }

    /** The research request needs the PID; without one it waits for updateResearchState. */
    public void requestPontaResearch() {
        String pid = userRepository.getPID();
        // An invalid or missing PID only marks the request as waiting.
        if (!UserRepository.isValidPid(pid)) {
            researchPending = true;
            return;
        }
        researchPending = false;
        // The PID is encrypted before it is sent.
        disposables.add(pontaResearchApi.getGetPontaResearchNewArrival(PidEncryptor.encryptPid(pid))
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null flag in the answer counts as no new arrival.
                    researchNewArrival = Boolean.TRUE.equals(response.isNewArrival());
                    requireView().onFinishGetPontaResearchNewArrival();
                }, throwable -> {
                    // Both outcomes finish the research load on the view, so the home never waits
                    // on this request.
                    researchNewArrival = false;
                    requireView().onFinishGetPontaResearchNewArrival();
                }));
    }

    /** Once the profile has brought the PID, a research request still waiting is sent. */
    public void updateResearchState(boolean isResearchProcessing) {
        // Nothing is sent unless a request is waiting, so repeated calls do not repeat the
        // request.
        if (isResearchProcessing && researchPending) {
            requestPontaResearch();
        }
    }

    public boolean isResearchNewArrival() {
        return researchNewArrival;
    }

    /**
     * Follows the shortcut download started here: success, or a failure with stored shortcuts,
     * finishes; a failure with nothing stored is an error.
     */
    public void requestShortcut() {
        // Subscribed before loadShortcuts runs, so a state emitted during this load is not missed.
        disposables.add(shortcutController.getState()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(state -> state == ShortcutController.State.SUCCESS || state == ShortcutController.State.ERROR)
                .firstElement()
                .subscribe(state -> {
                    HomeView view = requireView();
                    if (state == ShortcutController.State.SUCCESS
                            || !shortcutRepository.getShortcutDisplayItemsInHome().isEmpty()) {
                        view.onFinishShortcutProcess();
                    } else {
                        view.onErrorShortcutProcess();
                    }
                }, throwable -> requireView().onErrorShortcutProcess()));
        shortcutController.loadShortcuts(context);
    }

    /** The stored shortcuts; the first load on a view lays out the section. */
    public void loadShortcut() {
        HomeView view = requireView();
        List<ShortcutItem> items = shortcutRepository.getShortcutDisplayItemsInHome();
        // The first call after attachHomeView builds the section; later calls only refresh the
        // items.
        if (!shortcutLayoutSet) {
            shortcutLayoutSet = true;
            view.setShortcutLayout(items);
        } else {
            view.showShortcut(items);
        }
    }

    public void onShortcutTimeout() {
        // When the download takes too long, the stored shortcuts are shown anyway.
        loadShortcut();
    }

    /** The AppDriver items and the GPA setting. */
    public void requestOtherContent(Context context) {
        disposables.add(((io.reactivex.Single<AppDriverResponse>) appDriverImpressionTracker.requestCorrectItems(context))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    HomeView view = requireView();
                    // An empty or missing item list hides the section, and so does a failure.
                    if (AppUtils.isListEmpty(response.getCorrectItems())) {
                        view.hideAppDriver();
                    } else {
                        view.showAppDriverList(response.getCorrectItems());
                    }
                }, throwable -> requireView().hideAppDriver()));

        disposables.add(commonJsonApi.getGetCommonJson()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The server date is saved only when the answer carries one, and this happens
                    // before the GPA setting goes to the view.
                    if (!AppUtils.isBlank(response.date)) {
                        serverDateRepository.setServerDate(response.date);
                    }
                    requireView().onGpaSettingObtained(response.getGpaSettingJson());
                }, throwable -> requireView().onGpaSettingFailure()));
    }

    public void cancelRequests() {
        // The campaign stream is in this set too, so this call also cancels it and isLoadingHome
        // turns false.
        disposables.clear();
    }

    public void clearPendingState() {
        // Drops a waiting research request and an unshown popup, so neither fires on a later
        // update.
        researchPending = false;
        pendingPopup = null;
    }

    // ---------------------------------------------------------------- profile

    /**
     * Registers the user state once its cache has expired and a request can be built.
     */
    public void checkProfileStatus(Context context) {
        // Returns while the cache is fresh, so registration runs at most once per cache period.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository
                .createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        // A null request means there is nothing to register.
        if (request == null) {
            return;
        }
        disposables.add(userStateRegisterApi.registerUserState(request)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> CacheExpiry.touchUserStateRegisterTime(context), throwable -> {}));
    }

    /**
     * The app user is registered when due, and the view hears when that step is over
     * (onFinishAppUser), as the home's profile load waits for it. A point above the one seen at the
     * last completed profile is shown as an increase. A non-numeric point leaves the comparison as
     * it was.
     */
    public void onProfileCompleted() {
        // No request is built unless the repository reports that one is due.
        AppUserRequest request = appUserRepository.shouldSendApi() ? appUserRepository.createRequest() : null;
        if (request == null) {
            // With nothing to send, the view is told at once.
            requireView().onFinishAppUser();
        } else {
            disposables.add(appUserApi.regist(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The last success time and the returned encrypted PIDs are stored before
                        // the view is told.
                        appUserRepository.setLastSuccessTime();
                        appUserRepository.setEncPids(response);
                        if (callback != null) {
                            callback.onFinishAppUser();
                        }
                    }, throwable -> {
                        // A failure also ends the step, so the home's profile load is not held up.
                        // A detached view is skipped here instead of causing a throw.
                        if (callback != null) {
                            callback.onFinishAppUser();
                        }
                    }));
        }
        int point;
        try {
            // Integer.parseInt accepts only plain digits, so a null point or text such as "1,200"
            // ends the method with no comparison.
            point = Integer.parseInt(userRepository.getCurrentPoint());
        } catch (NumberFormatException e) {
            return;
        }
        // For example, a point of 1200 seen before and 1500 now stores and animates an increase of
        // 300. The first call, with nothing seen yet, only records the point, and a drop shows
        // nothing.
        if (shownPoint != null && point > shownPoint) {
            userRepository.setIncreasePoint(point - shownPoint);
            requireView().showIncreasePointViewWithPointIconAnimation(point - shownPoint);
        }
        // Updated after every successful parse, including when the point fell, so the next
        // increase is measured from here.
        shownPoint = point;
    }

    // ---------------------------------------------------------------- push and app link

    /**
     * Routes a push or app link that the tab host sent to home. True when the view moved to
     * another screen; a HOME target is used up here and false returned.
     */
    public boolean consumePendingNavigation(String screenName) {
        // Without a valid target the repository is left alone and home stays on screen.
        if (!notificationRepository.hasValidTargetScreen()) {
            return false;
        }
        HomeView view = requireView();
        // The source label is used by the conversion logs below.
        String source = notificationRepository.isFromAppLink() ? "from_universal_link" : "from_push";
        ScreenTransition target = notificationRepository.getTargetScreenEnum();
        switch (target) {
            case HOME:
                // Cleared here because home is already showing; targets that move to another
                // screen leave the stored elements in place.
                notificationRepository.clearNotificationElements();
                return false;
            case INFO_DETAIL:
                // An info detail without a URL has nowhere to go, so it is dropped like HOME.
                if (AppUtils.isBlank(notificationRepository.getUrl())) {
                    notificationRepository.clearNotificationElements();
                    return false;
                }
                view.moveToInfoDetail(notificationRepository.getUrl());
                return true;
            case PONTA_RESEARCH:
                view.moveToPontaResearch(notificationRepository.isFromAppLink()
                        ? ResearchTargetPresenter.EntrySource.APP_LINK : ResearchTargetPresenter.EntrySource.PUSH);
                return true;
            case INSTANT_WIN:
                view.moveToInstantWin(null, false);
                tracker.trackConversion("P023300", screenName, source);
                return true;
            case DAILY_MOVIE:
                tracker.trackConversion("PK25000", screenName, source);
                view.moveToDailyMovie();
                return true;
            case STAMP_CARD:
                view.moveToPontaStampCard(notificationRepository.getStampCardUrl(),
                        notificationRepository.getStampCardTransitionSource());
                return true;
            case ID_CONNECT:
                view.moveToIdConnectList("https://cdn.pointcard.example/id_connect/index.html?utm_source=card_app&utm_medium=universal_link&utm_campaign=id_connect&openExternalBrowser=0");
                return true;
            case RANK_MYSELF:
                view.moveToRankMyself();
                return true;
            case RANK_HISTORY:
                view.moveToRankHistory(notificationRepository.getOtherParam());
                return true;
            case GIFT_CODE:
                view.moveToGiftCodeInput(notificationRepository.getOtherParam());
                return true;
            case PURCHASE_CAMPAIGN:
                view.moveToPurchaseCampaign(notificationRepository.getOtherParam());
                return true;
            // Targets not listed here return false and leave the repository unchanged.
            default:
                return false;
        }
    }

    // ---------------------------------------------------------------- taps

    public void trackViewableImpression(String url) {
        appDriverImpressionTracker.trackImpression(url);
    }

    /** Logs the tap and opens the shortcut; a tapped new tag is dropped from the shortcut list. */
    public void onShortcutClick(ShortcutItem item, String screenName, Context context) {
        // The view is taken once here, and the navigator callbacks below call this same instance
        // later.
        HomeView view = requireView();
        shortcutController.trackShortcutSelected(item, screenName, item.getText());
        shortcutController.handleShortcutClick(item, context, item.getAction(), new ShortcutController.Navigator() {
            @Override
            public void onDismiss() {
                // When an item is dismissed, the stored shortcuts are reloaded, which refreshes
                // the section.
                loadShortcut();
            }

            @Override
            public void moveToCouponTrial() {
                view.moveToCouponTrial();
            }

            /** "PK26000", the stamp card. */
            @Override
            public void moveToSettings() {
                view.moveToPontaStampCard(PointCampaign.STAMP_CARD.getUrl(), NavigationType.HOME);
            }

            @Override
            public void moveToPontaResearch() {
                view.moveToPontaResearch(ResearchTargetPresenter.EntrySource.HOME);
            }

            @Override
            public void moveToDailyMovie() {
                view.moveToDailyMovie();
            }

            @Override
            public void moveToShortcutAllServices() {
                view.moveToShortcutAllServices();
            }

            @Override
            public void moveToPlay(String url) {
                view.moveToPlay(url);
            }

            @Override
            public void moveToWebBrowser(String url) {
                view.moveToWebBrowser(url);
            }

            @Override
            public void moveToPontaCardWebView(String url) {
                view.moveToPontaCardWebView(url);
            }

            /** "P023300", the instant win from the common JSON's URL. */
            @Override
            public void moveToLogin() {
                view.moveToInstantWin(null, true);
            }
        });
    }

    public void onAffiliateClick(String url, int index, String title) {
        // The tap is logged with its index and title even when the URL is blank; only the opening
        // is skipped.
        operationLogger.logSelectWithIndex(ScreenRoute.BP_LIST_HOME.getRoute(), index, title);
        if (!AppUtils.isBlank(url)) {
            requireView().moveToWebBrowser(url);
        }
    }

    public void trackAffiliateTap(String url) {
        tracker.trackTap("P021800", url);
    }

    public void trackAffiliateMoreTap() {
        operationLogger.logSelect(ScreenRoute.BP_ALL_HOME.getRoute());
    }

    public void openAffiliateList(String screenName) {
        tracker.trackTap("P021800", "bp_all");
        requireView().moveToWebBrowser(AFFILIATE_ALL_URL);
    }

    /**
     * An instant win URL (with a token placeholder) goes to the instant win, a stamp card URL to
     * the stamp card, another app's link to that app, a URL on the URL list to the browser and any
     * other URL to the in-app web view.
     */
    public void onCampaignClick(String url, int index, String title) {
        operationLogger.logSelectWithIndex(ScreenRoute.CP_LIST.getRoute(), index, title);
        if (AppUtils.isBlank(url)) {
            return;
        }
        HomeView view = requireView();
        Uri uri = Uri.parse(url);
        // The order matters. An instant win URL is caught before the URL list test, and a non-http
        // scheme such as a custom app scheme goes to the app link. http and https URLs, and URLs
        // without a scheme, reach the URL list test.
        if (IwUrlManager.containsPlaceholder(url)) {
            view.moveToInstantWin(url, false);
        } else if (AppUtils.isPontaStampUrl(url)) {
            view.moveToPontaStampCard(url, NavigationType.HOME);
        } else if (uri.getScheme() != null && !uri.getScheme().startsWith("http")) {
            view.moveToAppLinkFromCampaign(url);
        } else if (AppUtils.isUrlInWhiteList(uri, true, opeSettingRepository.getUrlListSetting())) {
            view.moveToWebBrowser(url);
        } else {
            view.moveToPontaCardWebView(url);
        }
    }

    public void trackCampaignMoreTap() {
        operationLogger.logSelect(ScreenRoute.CP_ALL.getRoute());
    }

    /** The list page named by the campaign response, else the fixed campaign page. */
    public void openCampaignList(String screenName) {
        tracker.trackTap("P021800", "campaign_all");
        requireView().moveToPontaCardWebView(AppUtils.isBlank(campaignListUrl)
                ? PointCampaign.CAMPAIGN.getUrl() : campaignListUrl);
    }

    public void logInstantWin(String screenName, String url) {
        tracker.trackConversion("P023300", screenName, "from_sc");
    }

    /**
     * Delivers the affiliate list, or reports an error when the response lacks required items.
     */
    static class AffiliateInfoCallback extends ApiService.ApiCallback {
        final HomePresenter presenter;

        AffiliateInfoCallback(HomePresenter presenter,
                              ApiService apiService,
                              BaseView baseView,
                              AccessListener accessListener,
                              boolean shouldShowDefaultDialog,
                              boolean shouldClearAccessCount) {
            // Qualified superclass constructor call, because ApiCallback is an inner class of
            // ApiService.
            apiService.super(baseView, accessListener, shouldShowDefaultDialog, shouldClearAccessCount);
            this.presenter = presenter;
        }

        @Override
        public void onApiError(Throwable throwable) {
            // Reached for failed calls and incomplete answers alike; it throws when no home view
            // is attached.
            if (presenter.callback == null)
                throw new IllegalStateException("mContractがnullになっています");
            presenter.callback.onErrorGetAffiliateInfo();
        }

        @Override
        public void onApiSuccess(ApiResponse response) {
            final AffiliateList affiliateList = (AffiliateList) response;
            // Runs before the required item check, so it happens whether or not the list is usable.
            PicassoInitializer.initForFeature(presenter.context, CacheExpiry.CacheType.PICASSO_DISK_IMAGE_CACHE);
            // A response missing required items goes through onApiError, so it is reported like a
            // failed call and throws when the callback is null.
            if (affiliateList.isRequiredItemNull()) {
                onApiError(new NetworkErrorException("getAffiliateList response is missing!"));
            } else {
                presenter.onAffiliateListLoaded(affiliateList);
            }
        }
    }
}
