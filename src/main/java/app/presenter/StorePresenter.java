/*
 * Loads each section of the collect-points tab with its own request, reports each result to the
 * attached PontaServiceListView, and routes section taps to view moves and analytics events. Rx
 * requests run on io threads, come back on the main thread and are kept in disposables. The play
 * list is the exception: it has its own pontaPlayDisposables, so cancelPontaPlay can stop it
 * alone. Affiliate and other-service requests go through ApiService, with callbacks that write
 * back into this presenter. The view must be attached before any fetch or tap, and cancelAll
 * should run before detachView, since most result handlers reach the view through requireContract
 * and throw once it is null.
 */
package app.presenter;

import app.callback.BaseView;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.StoreOtherServiceResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.PontaServiceListView;
import app.common.ActionType;
import app.common.ListItem;
import app.common.PointCampaign;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.dialog.BarcodeDialogFragment;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.entity.apientity.AffiliateList;
import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * The collect-points tab (StorePontaPointFragment): affiliates, Ponta Play, research surveys, the
 * shop pickup, other services, the GPA setting and the daily movie status, each reported to the
 * view on its own; and the taps on those sections.
 */
public class StorePresenter extends ErrorHandlingPresenter {
    /**
     * Each Rx fetch fails after this many seconds without a reply, so its error branch runs and
     * the section can show its error state.
     */
    private static final long TIMEOUT_SECONDS = 20L;

    final Context context;
    private final UserRepository userRepository;
    private final ApiService apiService;
    private final CompositeAnalyticsListener tracker;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final ShopServiceApi shopServiceApi;
    private final PontaPlayApi pontaPlayApi;
    private final PontaResearchApi pontaResearchApi;
    private final InfoIdListApi infoIdListApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final CommonJsonApi commonJsonApi;
    private final DailyMovieApi dailyMovieApi;
    private final DailyMovieRepository dailyMovieRepository;
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final ScreenViewLogger screenViewLogger;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ScreenOperationLogger operationLogger;
    /**
     * cancelAll clears these containers instead of disposing them, so new fetches can still be
     * added afterwards.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds only the play request, so cancelPontaPlay stops it without touching the other
     * sections.
     */
    private final CompositeDisposable pontaPlayDisposables = new CompositeDisposable();

    /**
     * Package-private so OtherServiceCallback can reach it. It is null before attachView and after
     * detachView.
     */
    PontaServiceListView contract;
    private BarcodeDialogFragment.BarcodeEventListener barcodeListener;
    private String pontaPoint;

    public StorePresenter(Context context, UserRepository userRepository, ApiService apiService,
                          CompositeAnalyticsListener tracker, InfoRepository infoRepository,
                          ImportantRepository importantRepository, ShopServiceApi shopServiceApi,
                          PontaPlayApi pontaPlayApi, PontaResearchApi pontaResearchApi, InfoIdListApi infoIdListApi,
                          UserStateRegisterRepository userStateRegisterRepository,
                          UserStateRegisterApi userStateRegisterApi, CommonJsonApi commonJsonApi,
                          DailyMovieApi dailyMovieApi, DailyMovieRepository dailyMovieRepository,
                          NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository,
                          ScreenViewLogger screenViewLogger, AppUserApi appUserApi,
                          AppUserRepository appUserRepository, ScreenOperationLogger operationLogger) {
        this.context = context;
        this.userRepository = userRepository;
        this.apiService = apiService;
        this.tracker = tracker;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.shopServiceApi = shopServiceApi;
        this.pontaPlayApi = pontaPlayApi;
        this.pontaResearchApi = pontaResearchApi;
        this.infoIdListApi = infoIdListApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.commonJsonApi = commonJsonApi;
        this.dailyMovieApi = dailyMovieApi;
        this.dailyMovieRepository = dailyMovieRepository;
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.screenViewLogger = screenViewLogger;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.operationLogger = operationLogger;
        // Seeded from the stored point at construction. It changes only when refreshPontaPoint
        // runs, so a later profile read stays unseen until then.
        this.pontaPoint = userRepository.getCurrentPoint();
    }

    public void attachView(PontaServiceListView view) {
        this.contract = view;
    }

    public void detachView() {
        this.contract = null;
    }

    public void attachBarcodeListener(BarcodeDialogFragment.BarcodeEventListener listener) {
        this.barcodeListener = listener;
    }

    public void detachBarcodeListener() {
        this.barcodeListener = null;
    }

    public String getPontaPoint() {
        return pontaPoint;
    }

    /** The stored point after a profile read. */
    public void refreshPontaPoint() {
        pontaPoint = userRepository.getCurrentPoint();
    }

    /** A push or app link that targets another screen keeps this tab from loading. */
    public boolean isPending() {
        return notificationRepository.hasValidTargetScreen()
                && !notificationRepository.isTargetScreen(ScreenTransition.HOME);
    }

    public void logScreenDisplay(String screenName) {
        // The screen is logged twice: once as a screen view from the Screen entry, and once to the
        // tracker under P020100 with the caller's name.
        screenViewLogger.logScreen(Screen.STORE_PONTA_POINT.getScreenInfo());
        tracker.trackScreen("P020100", screenName);
    }

    /**
     * The app user is registered when due, and the view hears when that step is over
     * (onFinishAppUser), as the tab's profile load waits for it. The user state is registered once
     * its cache has expired.
     */
    public void onProfileComplete() {
        // A request is built only when the repository says one is due; a null from createRequest
        // is treated the same as not due.
        AppUserRequest appUserRequest = appUserRepository.shouldSendApi() ? appUserRepository.createRequest() : null;
        if (appUserRequest == null) {
            // Nothing is due, so the view is told at once on the calling thread, with no request
            // made.
            requireContract().onFinishAppUser();
        } else {
            disposables.add(appUserApi.regist(appUserRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The success time and encrypted ids are stored before the view hears that
                        // the step is over.
                        appUserRepository.setLastSuccessTime();
                        appUserRepository.setEncPids(response);
                        // Null-checked instead of going through requireContract, so a reply that
                        // arrives after detachView is dropped instead of throwing.
                        if (contract != null) {
                            contract.onFinishAppUser();
                        }
                    }, e -> {
                        // A failed registration also ends the step, so the view is told either
                        // way.
                        if (contract != null) {
                            contract.onFinishAppUser();
                        }
                    }));
        }
        // Independent of the app-user step above. It runs right after that request is started,
        // whether or not the request has answered yet.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository
                .createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        // The request is built with the NO_MEMBER status. The register time is touched only on
        // success, so a null request or a failed call leaves the cache as it was.
        if (request != null) {
            // No observeOn: the success handler only writes the register time, and errors are
            // ignored.
            disposables.add(userStateRegisterApi.registerUserState(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> CacheExpiry.touchUserStateRegisterTime(context), e -> {
                    }));
        }
    }

    public void cancelAll() {
        // Clears both containers, so every running section request, including the play list, is
        // stopped, and both stay usable.
        disposables.clear();
        pontaPlayDisposables.clear();
    }

    public void cancelPontaPlay() {
        pontaPlayDisposables.clear();
    }

    // ---------------------------------------------------------------- fetches

    public void fetchInfoIdList() {
        // Each id list that is present updates its saved data before the unread check, so the flag
        // given to the view includes the ids just received. A list that is absent leaves its saved
        // data unchanged.
        disposables.add(infoIdListApi.getGetInfoIdList(AppUtils.hashedPid(userRepository), userRepository.getPublicUUID())
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isInfoIdsExists()) {
                        infoRepository.updateByIdList(response.getInfoIds());
                    }
                    if (response.isImportantIdsExists()) {
                        importantRepository.updateByIdList(response.getImportantIds());
                    }
                    requireContract().onFinishGetInfoIdListApiRequest(infoRepository.isUnreadExistsInSaveData()
                            || importantRepository.isUnreadExistsInSaveData());
                }, e -> requireContract().onErrorGetInfoIdListApiRequest()));
    }

    public void fetchAffiliate() {
        // Sent through ApiService with NO_ACCESS and both flags false; AffiliateInfoCallback,
        // given this presenter, handles the reply.
        apiService.requestInBackground(ApiService.ApiMethod.GET_AFFILIATE_INFO, new ApiRequest(userRepository.getUUID()),
                new AffiliateInfoCallback(this, apiService, contract, BasePresenter.NO_ACCESS, false, false));
    }

    void handleAffiliateList(AffiliateList affiliateList) {
        // The list is shown first and the finish signal follows. Because requireContract passed,
        // contract is not null on the next line.
        requireContract().showAffiliateList(affiliateList.affiliateItemList);
        contract.onFinishGetAffiliateInfo();
    }

    public void fetchPontaPlay() {
        pontaPlayDisposables.add(pontaPlayApi.fetch()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An empty list counts as a section error, yet the finish signal, not the
                    // request-error signal, is still sent.
                    if (AppUtils.isListEmpty(response.getPontaPlayList())) {
                        requireContract().onErrorGetPontaPlay();
                    } else {
                        requireContract().updatePontaPlay(response.getPontaPlayList());
                    }
                    contract.onFinishPontaPlayApiRequest();
                }, e -> {
                    // A failed or timed-out request sends both the section error and the
                    // request-error signal.
                    requireContract().onErrorGetPontaPlay();
                    contract.onErrorPontaPlayApiRequest();
                }));
    }

    /** A research member sees the new surveys; anyone else is offered registration. */
    public void fetchPontaResearch() {
        disposables.add(pontaResearchApi.getGetPontaResearchApp(AppUtils.hashedPid(userRepository))
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isMember()) {
                        requireContract().updatePontaResearch(response.getSurveyList());
                    } else {
                        requireContract().showRegisterPontaResearch();
                    }
                    // Members and non-members both end with the finish signal; only a failed
                    // request clears the section.
                    contract.onFinishPontaResearchAppApiRequest();
                }, e -> {
                    requireContract().clearPontaResearch();
                    contract.onErrorPontaResearchAppApiRequest();
                }));
    }

    public void fetchShopPickup() {
        disposables.add(shopServiceApi.fetchPickup()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Example: a reply with no services shows the section error but still signals
                    // finish, as for the play list.
                    if (response.isServicesExist()) {
                        requireContract().updateShopService(response.getServices());
                    } else {
                        requireContract().onErrorGetShopPickup();
                    }
                    contract.onFinishShopPickupApiRequest();
                }, e -> {
                    requireContract().onErrorGetShopPickup();
                    contract.onErrorShopPickupApiRequest();
                }));
    }

    public void fetchOtherService() {
        // Sent with no request body. OtherServiceCallback reports finish and then the list on
        // success, or the error and then the fixed campaigns on failure.
        apiService.requestInBackground(ApiService.ApiMethod.GET_OTHER_SERVICE, null,
                new OtherServiceCallback(this, apiService, contract, BasePresenter.NO_ACCESS, false, false));
    }

    public void reloadOtherService() {
        fetchOtherService();
    }

    /** Without the list from the server, the fixed point campaigns are shown. */
    void handleOtherServiceError() {
        // Builds one list item per PointCampaign constant, in declaration order, from its icon,
        // title, description, URL and type.
        requireContract().updateOtherService(Arrays.stream(PointCampaign.values())
                .map(c -> new ListItem(c.getIconRes(), c.getTitle(), c.getDescription(), c.getUrl(), c.getType()))
                .collect(Collectors.toList()));
    }

    public void fetchGpaSetting() {
        disposables.add(commonJsonApi.getGetCommonJson()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> requireContract().onFinishGpaSettingApiRequest(response.getGpaSettingJson()),
                        e -> requireContract().onErrorGpaSettingApiRequest()));
    }

    /** The daily movie status: its campaign id is kept, and the view gets the notice text. */
    public void fetchStatus() {
        disposables.add(dailyMovieApi.getStatus(userRepository.getIwEncPid())
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply that the API marks as unsuccessful is treated like a transport
                    // error, and nothing is stored.
                    if (!response.isApiSuccess()) {
                        requireContract().onErrorGetStatusApiRequest();
                        return;
                    }
                    // The campaign id is stored with the response's HTTP date before the view is
                    // told.
                    dailyMovieRepository.setCampaignId(response.getCampaignId(), response.httpResponseDate);
                    // The view gets the campaign end date only while a campaign runs, and null
                    // otherwise.
                    requireContract().onFinishGetStatusApiRequest(response.isCampaign() ? response.getCampaignEndDate() : null);
                }, e -> requireContract().onErrorGetStatusApiRequest()));
    }

    // ---------------------------------------------------------------- taps

    public void handleOtherService(ActionType actionType, String url) {
        PontaServiceListView view = requireContract();
        // A missing action type opens the browser, the same as the default branch for types not
        // listed.
        if (actionType == null) {
            view.moveToWebBrowser(url);
            return;
        }
        switch (actionType) {
            case WEB_VIEW:
                view.moveToPontaCardWebView(url);
                break;
            case STAMP_CARD:
                view.moveToPontaStampCard(url);
                break;
            case LOTTERY:
                view.moveToInstantWin(url);
                break;
            case DAILY_MOVIE:
                view.moveToDailyMovie();
                break;
            case PONTA_RESEARCH:
                view.moveToPontaResearch();
                break;
            case GIFTCODE:
                view.moveToGiftCodeInput();
                break;
            default:
                view.moveToWebBrowser(url);
                break;
        }
    }

    public void openAffiliateAll() {
        // Fixed address; unlike openPontaPlayAll, nothing is logged before the move.
        requireContract().moveToWebBrowser("https://www.rewards-site.example/?utm_source=official_app&utm_medium=save&utm_campaign=rewards&openExternalBrowser=0");
    }

    public void openAffiliateUrl(String url) {
        requireContract().moveToWebBrowser(url);
    }

    public void openDailyMovie(String screenName) {
        // Logs a conversion from this tab before moving.
        tracker.trackConversion("PK25000", screenName, "from_save");
        requireContract().moveToDailyMovie();
    }

    public void openInstantWin(String url) {
        // The selection route is logged before the move, as in the other open methods that use
        // operationLogger.
        operationLogger.logSelect(ScreenRoute.IW.getRoute());
        requireContract().moveToInstantWin(url);
    }

    public void openPontaPlayAll(String screenName) {
        operationLogger.logSelect(ScreenRoute.PLAY_ALL.getRoute());
        tracker.trackTap("P020100", "play_all");
        requireContract().moveToWebBrowser("https://games-site.example/?utm_source=official_app&utm_medium=save&openExternalBrowser=1");
    }

    public void openPlayItem(String url) {
        // Logs the tap with the item URL as its label; no screen move happens here.
        tracker.trackTap("P020100", url);
    }

    public void openResearchList() {
        operationLogger.logSelect(ScreenRoute.RESEARCH_ALL_FROM_STORE.getRoute());
        requireContract().moveToPontaResearch();
    }

    public void openResearchUrl(String url) {
        requireContract().moveToCustomTabs(url);
    }

    public void openResearchForm(String screenName, String url) {
        // Unlike openResearchUrl, this logs a tap before opening the same kind of tab.
        tracker.trackTap("P020100", "research");
        requireContract().moveToCustomTabs(url);
    }

    public void openIdConnect() {
        operationLogger.logSelect(ScreenRoute.IDCONNECT_FROM_STORE.getRoute());
        // Fixed address, opened after logging the id-connect route from this tab.
        requireContract().moveToIdConnectList("https://cdn.pointcard.example/id_connect/index.html?utm_source=card_app&utm_medium=tamaru&utm_campaign=id_connect&openExternalBrowser=0");
    }

    public void openShopUrl(String url) {
        requireContract().moveToWebBrowser(url);
    }

    public void sendIwErrorLog(boolean isApiError) {
        // Two error labels separate a failed API call from an unreadable JSON.
        tracker.trackError("P020100", isApiError ? "iw_api_error" : "iw_json_error");
    }

    // ---------------------------------------------------------------- analytics

    public void logAffiliateAll(String screenName) {
        // Every event below is logged under the same screen id that logScreenDisplay uses for this
        // tab.
        tracker.trackTap("P020100", "bp_all");
    }

    public void logResearchHowto(String screenName) {
        tracker.trackTap("P020100", "research_howto");
    }

    public void logResearchRegister(String screenName) {
        tracker.trackTap("P020100", "research_regist");
    }

    public void logCampaign(String screenName) {
        // The campaign's title is the label, so changing a title changes the logged event.
        tracker.trackTap("P020100", PointCampaign.CAMPAIGN.getTitle());
    }

    public void logStockPoint(String screenName) {
        tracker.trackTap("P020100", PointCampaign.STOCK_POINT.getTitle());
    }

    public void logExcPoints(String screenName) {
        tracker.trackTap("P020100", PointCampaign.EXC_POINTS.getTitle());
    }

    public void logOkaneKenko(String screenName) {
        tracker.trackTap("P020100", PointCampaign.OKANE_KENKO.getTitle());
    }

    public void logInsurance(String screenName, String url) {
        tracker.trackTap("P020100", url);
    }

    public void logGreenPonta(String screenName) {
        tracker.trackTap("P020100", PointCampaign.GREEN_PONTA.getTitle());
    }

    public void logBonusPoint() {
        tracker.trackTap("P020100", PointCampaign.BONUS_POINT.getTitle());
    }

    public void logPlayItem(String screenName, String url) {
        // Conversions carry the URL or data as label and a kind tag (play, partner, iw) that tells
        // the sections apart.
        tracker.trackConversion("P020100", url, "play");
    }

    public void logShopService(String screenName, String url) {
        tracker.trackConversion("P020100", url, "partner");
    }

    public void logIwJson(String screenName, String data) {
        tracker.trackConversion("P020100", data, "iw");
    }

    private PontaServiceListView requireContract() {
        // Handlers that run after detachView fail here unless cancelAll has already disposed their
        // requests.
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return contract;
    }

    /**
     * Callback for the other-service request; results go to outer's contract.
     */
    static class OtherServiceCallback extends ApiService.ApiCallback {
        final StorePresenter outer;

        OtherServiceCallback(StorePresenter presenter, ApiService service, BaseView view, AccessListener access, boolean finishable, boolean visible) {
            // Qualified superclass constructor call, needed because ApiCallback is an inner class
            // of ApiService; it binds this callback to the given service instance.
            service.super(view, access, finishable, visible);
            this.outer = presenter;
        }

        @Override
        public void onApiError(Throwable throwable) {
            // Checked here as in requireContract; handleOtherServiceError then goes through
            // requireContract again itself.
            if (outer.contract == null)
                throw new IllegalStateException("mContractがnullになっています");
            // contract is told of the error before outer runs its own error handling.
            outer.contract.onErrorOtherServiceApiRequest();
            outer.handleOtherServiceError();
        }

        @Override
        public void onApiSuccess(ApiResponse apiResponse) {
            if (outer.contract == null)
                throw new IllegalStateException("mContractがnullになっています");
            // Finish is signalled before the list is passed to updateOtherService.
            outer.contract.onFinishOtherServiceApiRequest();

            // The cast expects GET_OTHER_SERVICE to answer with a StoreOtherServiceResponse; any
            // other type throws ClassCastException after finish was already signalled.
            StoreOtherServiceResponse response = (StoreOtherServiceResponse) apiResponse;
            if (outer.contract == null)
                throw new IllegalStateException("mContractがnullになっています");
            outer.contract.updateOtherService(response.getOtherServiceListItems());
        }
    }
}
