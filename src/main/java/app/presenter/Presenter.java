/*
 * Loads each section of the use-points tab on its own. Most loads are RxJava calls subscribed on
 * io and observed on the main thread, share a 20-second timeout and join one CompositeDisposable;
 * results go to the BenefitView through requireContract, which throws when no view is set. Other
 * services go through ApiService and OtherServiceCallback, and the fixed PointService list stands
 * in when that fails. The target URLs from the spend and Ponta Play replies are kept for the "see
 * all" taps. Every clearing method cancels all pending loads at once, not just its own.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.callback.BenefitView;
import app.common.ActionType;
import app.common.ListItem;
import app.common.PointService;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.PontaPlayListItem;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * The use-points tab (UsePontaPointFragment): benefits (spend), the shop pickup, other services
 * (GET_USE_OTHER_SERVICE through OtherServiceCallback), Ponta Play, the GPA setting and the info
 * ids, each reported to the view on its own; and the taps on those sections.
 */
public class Presenter extends ErrorHandlingPresenter {
    /**
     * Applied to the GPA setting, Ponta Play, shop pickup, info id and spend loads; the app user
     * and user state calls have no timeout.
     */
    private static final long TIMEOUT_SECONDS = 20L;
    /**
     * Screen id sent with every tracker call here.
     */
    private static final String SCREEN_ID = "P020200";

    private final UserRepository userRepository;
    private final ApiService apiService;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final ShopServiceApi shopServiceApi;
    private final SpendApi spendApi;
    private final InfoIdListApi infoIdListApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final PontaResearchApi pontaResearchApi;
    private final CommonJsonApi commonJsonApi;
    private final CompositeAnalyticsListener tracker;
    private final NotificationRepository notificationRepository;
    private final OpeSettingRepository opeSettingRepository;
    private final ScreenViewLogger screenViewLogger;
    private final PontaPlayUseApi pontaPlayUseApi;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;
    private final ServerDateRepository serverDateRepository;
    private final ScreenOperationLogger operationLogger;
    /**
     * A single set for every Rx load; clear() cancels them all and leaves the set usable for the
     * next load.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null while detached; callbacks reach it through requireContract, which throws then.
     */
    BenefitView contract;
    /**
     * Starts as NO_ACCESS and returns to it on clearAccessListener, so OtherServiceCallback gets a
     * non-null listener.
     */
    private AccessListener accessListener = BasePresenter.NO_ACCESS;
    /**
     * Set from the spend reply; moveToBenefitList passes null if tapped before a reply arrives.
     */
    private String benefitListUrl;
    /**
     * Set from the Ponta Play reply; null until then, so onClickPontaPlayAll would open a null
     * URL.
     */
    private String pontaPlayListUrl;

    public Presenter(UserRepository userRepository, ApiService apiService, InfoRepository infoRepository,
                     ImportantRepository importantRepository, ShopServiceApi shopServiceApi, SpendApi spendApi,
                     InfoIdListApi infoIdListApi, UserStateRegisterRepository userStateRegisterRepository,
                     UserStateRegisterApi userStateRegisterApi, PontaResearchApi pontaResearchApi,
                     CommonJsonApi commonJsonApi, CompositeAnalyticsListener tracker,
                     NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository,
                     ScreenViewLogger screenViewLogger, PontaPlayUseApi pontaPlayUseApi, AppUserApi appUserApi,
                     AppUserRepository appUserRepository, ServerDateRepository serverDateRepository,
                     ScreenOperationLogger operationLogger) {
        this.userRepository = userRepository;
        this.apiService = apiService;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.shopServiceApi = shopServiceApi;
        this.spendApi = spendApi;
        this.infoIdListApi = infoIdListApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.pontaResearchApi = pontaResearchApi;
        this.commonJsonApi = commonJsonApi;
        this.tracker = tracker;
        this.notificationRepository = notificationRepository;
        this.opeSettingRepository = opeSettingRepository;
        this.screenViewLogger = screenViewLogger;
        this.pontaPlayUseApi = pontaPlayUseApi;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
        this.serverDateRepository = serverDateRepository;
        this.operationLogger = operationLogger;
    }

    public void setContract(BenefitView contract) {
        this.contract = contract;
    }

    public void clearContract() {
        this.contract = null;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void clearAccessListener() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public String getPontaPoint() {
        // Reads the point value already stored in the repository; no request is made.
        return userRepository.getCurrentPoint();
    }

    /** A push or app link that targets another screen keeps this tab from loading. */
    public boolean shouldSkipDisplay() {
        // Example: a valid target screen other than HOME gives true; no valid target, or a HOME
        // target, gives false.
        return notificationRepository.hasValidTargetScreen()
                && !notificationRepository.isTargetScreen(ScreenTransition.HOME);
    }

    public void sendScreenLog(String screenName) {
        // The screenName argument goes only to the tracker; the screen view logger always logs
        // USE_PONTA_POINT.
        screenViewLogger.logScreen(Screen.USE_PONTA_POINT.getScreenInfo());
        tracker.trackScreen(SCREEN_ID, screenName);
    }

    public void disposeRequests() {
        // Cancels every pending Rx load of this tab, not only one section.
        disposables.clear();
    }

    // ---------------------------------------------------------------- fetches

    /** The app user is registered when due; the view hears when that step is over. */
    public void fetchAppUser() {
        // A null request means nothing to send, either because shouldSendApi is false or because
        // createRequest gave null.
        AppUserRequest request = appUserRepository.shouldSendApi() ? appUserRepository.createRequest() : null;
        if (request == null) {
            // Without a request the view is told right away, and this throws if no view is
            // attached.
            requireContract().onFinishAppUser();
            return;
        }
        disposables.add(appUserApi.regist(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (contract != null) {
                        contract.onFinishAppUser();
                    }
                })
                .subscribe(response -> appUserRepository.setLastSuccessTime(), e -> {
                }));
    }

    public void fetchPersonalSetting() {
        // Any failure, a timeout included, reaches the view as onErrorGpaSettingApiRequest.
        disposables.add(commonJsonApi.getGetCommonJson()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> requireContract().onFinishGpaSettingApiRequest(response.getGpaSettingJson()),
                        e -> requireContract().onErrorGpaSettingApiRequest()));
    }

    public void fetchOtherServiceList() {
        // No request body is sent; the current contract, possibly null, is passed as is.
        apiService.requestInBackground(ApiService.ApiMethod.GET_USE_OTHER_SERVICE, null,
                new OtherServiceCallback(this, apiService, contract, accessListener, false, false));
    }

    /** Without the list from the server, the fixed services are shown. */
    void handleOtherServiceError() {
        // Failure shows the fixed services, not an error.
        showDefaultOtherService();
    }

    public void showDefaultOtherService() {
        // Builds one ListItem per PointService constant, in declaration order, with the icon,
        // title, description, URL and type of each.
        requireContract().updateOtherService(Arrays.stream(PointService.values())
                .map(s -> new ListItem(s.getIconRes(), s.getTitle(), s.getDescription(), s.getUrl(), s.getType()))
                .collect(Collectors.toList()));
    }

    public void fetchPontaPlayList() {
        disposables.add(pontaPlayUseApi.fetch()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The URL is kept before the list check, so an empty list still sets the "see
                    // all" target.
                    pontaPlayListUrl = response.getTargetUrl();
                    // An empty list is shown as the section error but still ends with the finish
                    // signal, not the request-error signal.
                    if (AppUtils.isListEmpty(response.getPontaPlayList())) {
                        requireContract().onErrorGetPontaPlay();
                    } else {
                        requireContract().updatePontaPlay(response.getPontaPlayList());
                    }
                    // contract is used directly because requireContract has just confirmed it is
                    // non-null in this same handler.
                    contract.onFinishPontaPlayApiRequest();
                }, e -> {
                    // A failure or timeout marks the section as failed and also sends the
                    // request-error signal.
                    requireContract().onErrorGetPontaPlay();
                    contract.onErrorPontaPlayApiRequest();
                }));
    }

    public void onPontaPlayTimeout() {
        // Cancels every pending load, not only Ponta Play.
        disposables.clear();
    }

    public void fetchServiceList() {
        disposables.add(shopServiceApi.fetchPickup()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply without services is shown as the section error but still ends with
                    // the finish signal.
                    if (response.isServicesExist()) {
                        requireContract().updateShopService(response.getServices());
                    } else {
                        requireContract().onErrorGetShopPickup();
                    }
                    contract.onFinishShopPickupApiRequest();
                }, e -> {
                    // A failure or timeout sends both the section error and the request-error
                    // signal.
                    requireContract().onErrorGetShopPickup();
                    contract.onErrorShopPickupApiRequest();
                }));
    }

    public void fetchInformationList() {
        // Requested with the hashed PID and the public UUID.
        disposables.add(infoIdListApi.getGetInfoIdList(AppUtils.hashedPid(userRepository), userRepository.getPublicUUID())
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only the id lists the reply contains are saved; the unread flag then covers
                    // both repositories, so unread in either gives true.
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

    /** Benefits follow the profile. */
    public void onProfileObtained(Context context) {
        // The context argument is not used; the benefit list is loaded from the spend API.
        disposables.add(spendApi.fetch()
                .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Kept before the list check, so the benefit "see all" URL is set even for an
                    // empty list.
                    benefitListUrl = response.getTargetUrl();
                    if (AppUtils.isListEmpty(response.getBenefitList())) {
                        requireContract().onErrorGetSpend();
                    } else {
                        requireContract().updateBenefit(response.getBenefitList());
                    }
                    contract.onFinishSpendApiRequest();
                }, e -> {
                    // A failure or timeout sends both the section error and the request-error
                    // signal.
                    requireContract().onErrorGetSpend();
                    contract.onErrorSpendApiRequest();
                }));
    }

    public void onSpendTimeout() {
        // Cancels every pending load, not only the spend request.
        disposables.clear();
    }

    /** The user state is registered once the profile is complete and its cache has expired. */
    public void onCompleteGetProfile() {
        // A null request means nothing is registered; the NO_MEMBER research status goes into the
        // request.
        UserStateRegisterRequest request = userStateRegisterRepository
                .createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        if (request != null) {
            // No observeOn is used because both handlers ignore the result, and failures are
            // swallowed.
            disposables.add(userStateRegisterApi.registerUserState(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                    }, e -> {
                    }));
        }
    }

    // ---------------------------------------------------------------- taps

    public void moveToBenefitList() {
        // Opens the URL kept from the spend reply, which is null before one arrives.
        requireContract().moveToPontaCardWebView(benefitListUrl);
    }

    public void moveToBenefit(String url) {
        requireContract().moveToPontaCardWebView(url);
    }

    public void moveToService(String url) {
        requireContract().moveToWebBrowser(url);
    }

    public void onClickOtherService(ActionType actionType, String url) {
        // Example: WEB_VIEW opens the URL in the Ponta card web view, and SCREEN_COUPON_TRIAL
        // opens the coupon trial without using the URL. Any other type, null included, opens the
        // external browser.
        if (actionType == ActionType.WEB_VIEW) {
            requireContract().moveToPontaCardWebView(url);
        } else if (actionType == ActionType.SCREEN_COUPON_TRIAL) {
            requireContract().moveToCouponTrial();
        } else {
            requireContract().moveToWebBrowser(url);
        }
    }

    public void onClickPontaPlayAll(String screenName) {
        // Logs the tap to both loggers before opening the kept list URL.
        operationLogger.logSelect(ScreenRoute.PLAY_ALL_FROM_USE.getRoute());
        tracker.trackTap(SCREEN_ID, "play_all");
        requireContract().moveToWebBrowser(pontaPlayListUrl);
    }

    public void onClickPontaPlayItem(String screenName, PontaPlayListItem item, int index) {
        // Logs the item index and title; the item's targetUrl is used both for the conversion and
        // for navigation.
        operationLogger.logSelectWithIndex(ScreenRoute.PLAY_LIST_FROM_USE.getRoute(), index, item.title);
        tracker.trackConversion(SCREEN_ID, item.targetUrl, "play");
        requireContract().moveToWebBrowser(item.targetUrl);
    }

    // ---------------------------------------------------------------- analytics

    public void sendBenefitAllLog(String screenName) {
        // The screenName argument is not used; only the fixed tap label is sent.
        tracker.trackTap(SCREEN_ID, "tokutenkoukan_all");
    }

    public void sendBenefitLog(String screenName, String url) {
        // Sends the tapped benefit's URL as a conversion under the fixed label.
        tracker.trackConversion(SCREEN_ID, url, "tokutenkoukan");
    }

    public void sendServiceLog(String screenName, String url) {
        // Partner service taps are sent as conversions with their URL.
        tracker.trackConversion(SCREEN_ID, url, "partner");
    }

    public void sendExcPointsLog(String screenName) {
        // Uses the EXC_POINTS title as the tap label; screenName is not used.
        tracker.trackTap(SCREEN_ID, PointService.EXC_POINTS.getTitle());
    }

    public void sendStockPointLog(String screenName, String url) {
        // Uses the STOCK_POINT title as the conversion label.
        tracker.trackConversion(SCREEN_ID, url, PointService.STOCK_POINT.getTitle());
    }

    public void sendInsuranceLog(String screenName, String url) {
        // Uses the INSURANCE title as the conversion label.
        tracker.trackConversion(SCREEN_ID, url, PointService.INSURANCE.getTitle());
    }

    private BenefitView requireContract() {
        // Throws instead of returning null, so every caller can use the result directly; a load
        // finishing after clearContract throws here.
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return contract;
    }
}
