/*
 * Presents the home screen and runs its startup loading. startAccess runs a profile fetch through
 * GetProfileFlow followed by optional app-user registration, at the same time as the common JSON
 * fetch and the info ID list fetch, and reports each result to the StoreServiceView contract. It
 * also reports the start and end of the whole batch to the AccessListener. Other methods route
 * notification and app-link targets, run the maintenance check, and log analytics through the
 * inherited tracker and navigator. The subscriptions container and the contract are shared across
 * these methods, so setContract and setAccessListener must be called before startAccess, or the
 * null checks throw IllegalStateException.
 */
package app.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.api.CacheExpiry;
import app.callback.GpaPermissionView;
import app.callback.StoreServiceView;
import app.common.Screen;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.Analytics;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.GetProfileFlow;
import app.util.MaintenanceChecker2;

import analytics.ScreenViewLogger;

import android.content.Context;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public class OlaHomePresenter extends NotificationPresenter {

    /**
     * Holds every subscription made by startAccess, refreshInfo, startMaintenanceCheck and
     * registerUserState. dispose and release call clear, which cancels running work but leaves the
     * container usable for later adds.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Starts true so that resumeAccess does nothing until startMaintenanceCheck sets it to false.
     * Either maintenance callback sets it back to true, so it stays false only while a started
     * check has not reported.
     */
    boolean maintenanceChecked = true;   // default: checked
    /**
     * Set by setBarcodePending and consumed once by showPendingBarcode, which resets it before
     * showing the barcode.
     */
    boolean barcodePending;
    /** True while startAccess's requests run. */
    boolean accessing;

    /**
     * Collaborators used only by this class. userRepository, notificationRepository, tracker,
     * navigator and dialogShown are inherited from the superclass.
     */
    private final GetProfileApi getProfileApi;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final KMSDecryptDataKeyApi kmsDecryptDataKeyApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final CommonJsonApi commonJsonApi;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final InfoIdListApi infoIdListApi;
    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;

    /**
     * View that receives every result. Nearly every method throws IllegalStateException while it
     * is null, and release sets it back to null.
     */
    private StoreServiceView contract;
    /**
     * Receives onStartAccess when startAccess subscribes, and onFinishAccess when the whole batch
     * ends or is disposed.
     */
    private AccessListener accessListener;

    public OlaHomePresenter(UserRepository userRepository,
                            GetProfileApi getProfileApi,
                            NotificationRepository notificationRepository,
                            CompositeAnalyticsListener changeLogger,
                            MaintenanceJsonApi maintenanceJsonApi,
                            KMSDecryptDataKeyApi kmsDecryptDataKeyApi,
                            UserStateRegisterRepository userStateRegisterRepository,
                            UserStateRegisterApi userStateRegisterApi,
                            CommonJsonApi commonJsonApi,
                            InfoRepository infoRepository,
                            ImportantRepository importantRepository,
                            InfoIdListApi infoIdListApi,
                            AppUserApi appUserApi,
                            AppUserRepository appUserRepository,
                            ScreenViewLogger screenViewLogger) {
        // The superclass keeps the user and notification repositories, the analytics listener and
        // the screen logger; the remaining collaborators are stored here.
        super(userRepository, notificationRepository, changeLogger, screenViewLogger);
        this.getProfileApi = getProfileApi;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.kmsDecryptDataKeyApi = kmsDecryptDataKeyApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.commonJsonApi = commonJsonApi;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.infoIdListApi = infoIdListApi;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(StoreServiceView contract) {
        this.contract = contract;
    }

    /**
     * The three atomic holders are mutable cells shared between the anonymous callback and the
     * timeout handler, because captured locals must be effectively final. isSuccess records that
     * the profile flow reached a result. isResyncExist and syncResponse keep what
     * startDecryptForSync reported so a timeout can still act on it.
     */
    public void startAccess(final Context context) {
        final AtomicBoolean isSuccess = new AtomicBoolean(false);
        final AtomicBoolean isResyncExist = new AtomicBoolean(false);
        final AtomicReference<GetProfileResponse> syncResponse = new AtomicReference<>();
        //Flow生成
        GetProfileFlow.GetProfileCallback commonCallback =
                new GetProfileFlow.GetProfileCallback() {
                    @Override
                    public void onPidObtained() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.onPidObtained();
                    }

                    @Override
                    public void onPointObtained(String point) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        // Marks that a result arrived, so a later timeout does not restore cached
                        // data. The user-state registration runs only after points are obtained.
                        isSuccess.set(true);
                        contract.dismissErrorView();
                        contract.onPointObtained(point);
                        registerUserState(context);
                    }

                    @Override
                    public void onError(Throwable error, GetProfileResponse getProfileResponse) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        // An error outcome also counts as a result. Clearing the resync flag stops
                        // the timeout handler from calling notifyErrorIfFlagged after this error
                        // has already been handled by the interface's default onError.
                        isSuccess.set(true);
                        isResyncExist.set(false);
                        contract.dismissErrorView();
                        GetProfileFlow.GetProfileCallback.super.onError(error, getProfileResponse);
                    }

                    @Override
                    public void showErrorConnectedDialog() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.showErrorConnectedDialog();
                        // Each error dialog is paired with a submit event and a screen-view log
                        // entry.
                        tracker.trackSubmit("PK20024", null);
                        navigator.logScreen(Screen.ERROR_CONNECTED_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorLeaveDialog() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.showErrorLeaveDialog();
                        tracker.trackSubmit("PK20020", null);
                        navigator.logScreen(Screen.ERROR_LEAVE_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorReissuedDialog() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.showErrorReissuedDialog();
                        tracker.trackSubmit("PK20022", null);
                        navigator.logScreen(Screen.ERROR_REISSUED_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void showErrorScreen(ErrorCodeMapper.ResultCode resultCode) {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.showErrorScreen(resultCode);
                    }

                    @Override
                    public void showErrorTogoLeaveDialog() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.showErrorTogoLeaveDialog();
                        tracker.trackSubmit("PK20021", null);
                        navigator.logScreen(Screen.ERROR_TOGO_LEAVE_DIALOG.getScreenInfo());
                    }

                    @Override
                    public void startDecryptForSync(GetProfileResponse getProfileResponse,
                                                    boolean isResyncReservation) {
                        // Only stored here; the timeout handler reads these if the chain times out
                        // before finishing.
                        syncResponse.set(getProfileResponse);
                        isResyncExist.set(isResyncReservation);
                    }
                };

        // The 20-second timeout covers both the profile flow and the app-user registration that
        // follows it, counted from subscription. observeOn puts the error handler and any
        // callbacks it triggers on the main thread.
        Completable completable = GetProfileFlow
                .fetchWithKms(context, userRepository, appUserRepository, getProfileApi,
                        kmsDecryptDataKeyApi, commonCallback)
                .andThen(registerAppUserIfNeeded())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // On a timeout before onPointObtained or onError, isSuccess is false, so the
                    // cached state is restored. On a timeout after onPointObtained, for example
                    // during app-user registration, with a resync reported and no onError,
                    // notifyErrorIfFlagged runs instead. Errors other than timeouts get no extra
                    // handling.
                    boolean isCache = !isSuccess.get();
                    if (throwable instanceof TimeoutException && isCache) {
                        GetProfileFlow.restoreOnError(userRepository, commonCallback, throwable);
                    } else if (throwable instanceof TimeoutException && isResyncExist.get()) {
                        GetProfileFlow.notifyErrorIfFlagged(
                                syncResponse.get(), isResyncExist.get(), commonCallback);
                    }
                    // The error is always re-emitted so the merged stream still sees this branch
                    // fail.
                    return Completable.error(throwable);
                });

        // mergeArrayDelayError subscribes to all three sources at once and reports an error only
        // after all of them end. A failed profile fetch therefore does not cancel the common JSON
        // or info fetches, and doFinally runs once for the whole batch.
        completable = Completable.mergeArrayDelayError(completable,
                fetchCommonJson(),
                fetchInfoIdList())
                .doOnSubscribe(disposable -> {
                    // An exception thrown here is delivered to the stream as an error, which the
                    // empty error consumer below absorbs.
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    accessing = true;
                    accessListener.onStartAccess(true);
                })
                .doOnComplete(() -> {})
                .doOnError(throwable -> {})
                .doFinally(() -> {
                    // Runs on completion, on error, and on disposal through subscriptions.clear.
                    // If clearAccessListener was called before an active access is disposed, the
                    // check below throws.
                    accessing = false;
                    if (accessListener == null) {
                        throw new IllegalStateException("mAccessListenerがnullになっています");
                    }
                    accessListener.onFinishAccess(true);
                });

        // The results are already handled by the callbacks. An error consumer is still required,
        // because without one RxJava would pass the error to its global error handler.
        subscriptions.add(completable.subscribe(
                () -> {
                }, throwable -> {
                }));
    }

    /**
     * Cancels in-flight requests. The startAccess doFinally then still calls onFinishAccess, so
     * the listener must still be set at that point.
     */
    public void dispose() {
        subscriptions.clear();
    }

    /**
     * Read without synchronization. It is written in doOnSubscribe and doFinally, which run on the
     * subscribing thread and on whichever thread ends the merged stream.
     */
    public boolean isAccessing() {
        return accessing;
    }

    public void clearNotification(){
        // Notification data is dropped only when a login was in progress, and the login-in-process
        // flag is cleared along with it.
        if (LoginHelper.isLoginInProcess(userRepository)) {
            LoginHelper.clearLoginInProcess(userRepository);
            notificationRepository.clearNotificationElements();
        }

    }

    public void showRecruitKddiLogin() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToSelectRecruitKddiLogin();
    }

    public void clearPid(){
        userRepository.setPID(null);
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    /**
     * After this, any callback still running hits the contract null check and throws. Clearing
     * subscriptions first cancels those callbacks.
     */
    public void release(){
        if(subscriptions != null){
            subscriptions.clear();
        }
        contract = null;
    }

    /**
     * defer makes the eligibility checks and the request creation happen at subscription time,
     * which is after the profile flow completes because of andThen. It completes at once when the
     * user is not eligible, when no request can be built, or when registerAppUserOnLeave has
     * already sent the request without waiting for it. Otherwise it waits for regist, records the
     * success time, and lets any failure reach the startAccess error handler.
     */
    Completable registerAppUserIfNeeded() {
        return Completable.defer(() -> {
            boolean isEligible = appUserRepository.shouldSendApi()
                && appUserRepository.shouldSendApiOnOla();
            if (isEligible) {
                AppUserRequest request = appUserRepository.createRequest();
                if (request == null || registerAppUserOnLeave(request)) {
                    return Completable.complete();
                }
                return Completable.fromSingle(appUserApi.regist(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(appUserResponse
                        -> appUserRepository.setLastSuccessTime())
                    .doOnError(throwable -> {})
                    .doFinally(() -> {}));
            } else {
                return Completable.complete();
            }
        });
    }

    /**
     * Maps the notification target to an analytics tag for app-link arrivals. Unlisted targets
     * give an empty string, which makes showRegistrationLoginDialog skip logging.
     */
    String getUniversalLinkTag() {
        switch (notificationRepository.getTargetScreenEnum()) {
            case STAMP_CARD:
                return "from_universal_link_PK26000";
            case RANK_MYSELF:
                return "from_universal_link_PK33000";
            case GIFT_CODE:
                return "from_universal_link_PK23900";
            case PONTA_RESEARCH:
                return "from_universal_link_PK99995";
            case INSTANT_WIN:
                return "from_universal_link_P023300";
            case WEB:
                return "from_universal_link_P030102";
            case INFO_DETAIL:
                return "from_universal_link_P030101";
            case ID_CONNECT:
                return "from_universal_link_PK34000";
            default:
                return "";
        }
    }

    /**
     * Covers a different set of targets than the app-link tags: RANK_HISTORY appears only here,
     * and GIFT_CODE, WEB, INFO_DETAIL and ID_CONNECT appear only for app links. For example,
     * GIFT_CODE from a push yields an empty string.
     */
    String getPushTag() {
        switch (notificationRepository.getTargetScreenEnum()) {
            case STAMP_CARD:
                return "from_push_PK26000";
            case RANK_MYSELF:
                return "from_push_PK33000";
            case RANK_HISTORY:
                return "from_push_PK33100";
            case PONTA_RESEARCH:
                return "from_push_PK99995";
            case INSTANT_WIN:
                return "from_push_P023300";
            default:
                return "";
        }
    }

    /**
     * The request has its own 20-second timeout. Success and failure both reach the contract, and
     * the error still propagates into the merged startAccess stream.
     */
    Completable fetchCommonJson() {
        return Completable.fromSingle(commonJsonApi.getGetCommonJson()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(commonJsonResponse -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    contract.onGpaSettingObtained(commonJsonResponse.getGpaSettingJson());
                })
                .doOnError(throwable -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    contract.onGpaSettingFailure();
                }));
    }

    Completable fetchInfoIdList() {
        // The hashed PID and the public UUID are read when this method is called, not when it is
        // subscribed. In startAccess that happens while the chain is built, before the profile
        // flow runs.
        String hashedPid = AppUtils.hashedPid(userRepository);
        return Completable.fromSingle(infoIdListApi.getGetInfoIdList(hashedPid, userRepository.getPublicUUID())
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(infoIdListResponse -> {
                    if (contract == null) {
                        throw new IllegalStateException("mContractがnullになっています");
                    }
                    // Each repository is updated only when its ID list is present in the response.
                    if (infoIdListResponse.isInfoIdsExists()) {
                        infoRepository.updateByIdList(infoIdListResponse.getInfoIds());
                    }
                    if (infoIdListResponse.isImportantIdsExists()) {
                        importantRepository.updateByIdList(infoIdListResponse
                                .getImportantIds());
                    }

                    // Unread status comes from saved data in both repositories, so the contract
                    // gets a value even when the response carries no new IDs.
                    boolean isInfoUnread = infoRepository.isUnreadExistsInSaveData() ||
                            importantRepository.isUnreadExistsInSaveData();
                    contract.onInfoObtained(isInfoUnread);

                    ImportantPopupListItem importantPopupListItem =
                            infoIdListResponse.getImportantPopupItem();
                    // The popup needs an item, a started first item, and approval from
                    // shouldShowImportantPopup; all three must hold.
                    if (infoIdListResponse.isImportantPopupListItemExist() &&
                            infoIdListResponse.isFirstItemStarted() &&
                            shouldShowImportantPopup(importantPopupListItem)) {
                        contract.showImportantPopupDialog(importantPopupListItem);
                    }

                })
                .doOnError(throwable -> {
                    //API失敗
                }));
    }

    /**
     * Both outcomes mark the check as done. If neither callback runs, maintenanceChecked stays
     * false, so a later resumeAccess starts the check again.
     */
    Completable checkMaintenance(final String paymentId) {
        return MaintenanceChecker2.fetchMaintenance(maintenanceJsonApi,
                new MaintenanceChecker2.MaintenanceListener() {
                    @Override
                    public void onMaintenance(MaintenanceJsonResponse.MaintenanceType maintenanceType) {
                        maintenanceChecked = true;
                        moveToMaintenanceNotice(paymentId, maintenanceType);
                    }

                    @Override
                    public void onNotMaintenance() {
                        if (contract == null) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        maintenanceChecked = true;
                        contract.onNotMaintenance();
                    }
                });
    }

    /**
     * Navigates first, then records the conversion with the from-home detail type.
     */
    public void openDailyMovie(String paymentId) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToDailyMovie();
        tracker.trackConversion("PK25000", paymentId,
                Analytics.EventDetailType.FROM_OLAHOME.toString());
    }

    /**
     * After the error view is dismissed, a barcode deferred while it was showing is displayed.
     */
    public void resetErrorView() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.dismissErrorView();
        showPendingBarcode();
    }

    /**
     * Gives the superclass the same contract object, typed as GpaPermissionView. It returns null
     * after release.
     */
    @Override
    GpaPermissionView getView() {
        return contract;
    }

    public void moveToSelectRecruitKddiLogin() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToSelectRecruitKddiLogin();
    }

    /**
     * Returns the user to the placard screen through the view.
     */
    public void logoutToPlacard(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.logoutToPlacard();
    }

    public void logoutToPlacardAfterError(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.logoutToPlacard();
    }

    public void logoutToPlacardAfterLeave(Context context) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.logoutToPlacard();
    }

    public void openStoreService() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToStoreService();
    }

    /**
     * True when the notification names a valid target other than the barcode screen.
     */
    public boolean hasTargetScreenExceptBarcode() {
        return notificationRepository.hasValidTargetScreen()
                && !notificationRepository.isTargetScreen(ScreenTransition.BARCODE);
    }

    /**
     * 通知で指定された遷移先へ遷移します。
     */
    public boolean handleTargetScreen(final String paymentId) {
        // Returns true only when it has navigated somewhere, and in those cases the notification
        // elements are left in place.
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A home target needs no navigation. When it came from a push rather than an app link,
        // dialogShown is set so that showOlaHome logs a push conversion.
        if (notificationRepository.isTargetScreen(ScreenTransition.HOME)) {
            if (!notificationRepository.isFromAppLink()
                    && notificationRepository.isTargetScreen(ScreenTransition.HOME)) {
                dialogShown = true;
            }
            notificationRepository.clearNotificationElements();
            return false;
        }

        // An info-detail target from a push needs a non-blank URL that appendHashPid can extend. A
        // blank URL or a null result drops the notification and reports no navigation.
        if (notificationRepository.isTargetScreen(ScreenTransition.INFO_DETAIL)
                && notificationRepository.isInfoDetailAppLink() == false) {
            if (!AppUtils.isBlank(notificationRepository.getUrl())) {
                String hashedPidUrl = AppUtils.appendHashPid(notificationRepository.getUrl(),
                        userRepository);
                if (hashedPidUrl == null) {
                    notificationRepository.clearNotificationElements();
                    return false;
                }
                contract.moveToInfoDetail(hashedPidUrl);
                return true;
            } else {
                notificationRepository.clearNotificationElements();
                return false;
            }
        }

        // The conversion's detail tells an app-link arrival apart from a push arrival.
        if (notificationRepository.isTargetScreen(ScreenTransition.DAILY_MOVIE)) {
            if(notificationRepository.isFromAppLink()) {
                tracker.trackConversion("PK25000", paymentId,
                        "from_universal_link");
            } else {
                tracker.trackConversion("PK25000", paymentId,
                        "from_push");
            }
            contract.moveToDailyMovie();
            return true;
        }

        // A purchase-campaign target is followed only from an app link; from a push it returns
        // false and keeps the notification.
        if (notificationRepository.isTargetScreen(ScreenTransition.PURCHASE_CAMPAIGN)) {
            if (notificationRepository.isFromAppLink()) {
                contract.moveToPurchaseCampaign(notificationRepository.getOtherParam());
                return true;
            }
            return false;
        }
        // Every other case, including an info-detail target from an app link, shows the
        // registration or login dialog and logs it when a tag exists.
        contract.showRegistrationOrLoginDialog();
        showRegistrationLoginDialog(paymentId);
        return false;
    }

    boolean registerAppUserOnLeave(AppUserRequest request) {
        // For these two leave statuses, registration is sent without waiting. The subscription is
        // not added to subscriptions, so dispose does not cancel it, and its errors are ignored.
        // Returning true tells the caller to complete immediately.
        if (userRepository.getLeaveStatus().equals("1")
            || userRepository.getLeaveStatus().equals("2")) {
            appUserApi.regist(request)
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(appUserResponse
                    -> appUserRepository.setLastSuccessTime(), throwable -> {});
            return true;
        }
        return false;
    }

    /**
     * Refreshes only the info lists, with no AccessListener start or finish calls.
     */
    public void refreshInfo() {
        Completable processCompletable = fetchInfoIdList();
        subscriptions.add(processCompletable.subscribe(() -> {}, throwable -> {}));
    }

    public void startMaintenanceCheck(String paymentId) {
        // Set to false before subscribing, so resumeAccess can detect a check that has not
        // reported yet.
        maintenanceChecked = false;
        Completable maintenanceChecker = checkMaintenance(paymentId);
        subscriptions.add(maintenanceChecker
                .doOnSubscribe(disposable -> {
                })
                .doOnComplete(() -> { })
                .doOnError(throwable -> {})
                .doFinally(() -> {})
                .subscribe(() -> {}, throwable -> {}));
    }

    /**
     * Returns false when no check is outstanding. Otherwise it signals the start of access and
     * runs a new check, returning true.
     */
    public boolean resumeAccess(String paymentId) {
        if (maintenanceChecked == true) {
            return false;
        }
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onStartAccess(true);
        startMaintenanceCheck(paymentId);
        return true;
    }

    /**
     * Called after points are obtained. It sends nothing while the user-state cache has not
     * expired or when no request can be built. A successful response renews the cache time, so
     * repeat calls within the expiry period send nothing.
     */
    void registerUserState(Context context) {
        if (subscriptions == null) {
            return;
        }
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository
                .createUserStateRegisterRequest(
                        PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        if (request == null) {
            return;
        }
        subscriptions.add(
                userStateRegisterApi.registerUserState(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> CacheExpiry.touchUserStateRegisterTime(context),
                        throwable -> {}));
    }

    void showRegistrationLoginDialog(final String paymentId) {
        // The tag is chosen by arrival source. For example, an app link to GIFT_CODE gets a tag,
        // while a push to the same target gets an empty one.
        String tag;
        if (notificationRepository.isFromAppLink()) {
            tag = getUniversalLinkTag();
        } else {
            tag = getPushTag();
        }
        // With a blank tag, neither the conversion nor the screen view is logged.
        if (AppUtils.isBlank(tag)) {
            return;
        }
        tracker.trackConversion("PK21801", paymentId, tag);
        navigator.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());
    }

    public void showOlaHome(String paymentId) {
        // dialogShown comes from handleTargetScreen's push-to-home case and is cleared after one
        // use, so only the first show after that push counts as a push conversion.
        if (dialogShown) {
            tracker.trackConversion("P021800", paymentId,
                    "from_push");
        } else {
            tracker.trackSubmit("P021800", paymentId);
        }
        dialogShown = false;
        navigator.logScreen(Screen.OLA_HOME.getScreenInfo());
    }

    public void setBarcodePending(boolean pending) {
        barcodePending = pending;
    }

    /**
     * The contract is checked even when no barcode is pending.
     */
    void showPendingBarcode() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        if (barcodePending) {
            barcodePending = false;
            contract.showBarcode();
        }
    }

    /**
     * Only the maintenance type is forwarded to the view.
     */
    void moveToMaintenanceNotice(String paymentId, MaintenanceJsonResponse.MaintenanceType maintenanceType) {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        contract.moveToMaintenanceNotice(maintenanceType);
    }
}
