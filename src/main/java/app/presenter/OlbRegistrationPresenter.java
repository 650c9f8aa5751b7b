/*
 * Drives a home screen for a temporary member. It fetches the profile and its points, a common
 * JSON that carries a GPA setting, and the info ID lists, then reports the results to an
 * InfoDetailView contract. It also routes notification targets and maintenance notices and sends
 * analytics events. startAccess merges three request builders under a single 20-second timeout.
 * Their in-progress flags are state shared with handleAccessError, which reads them when that
 * timeout fires because the cancelled requests never clear them. Most methods need setContract
 * first, and those that drive the access indicator need setAccessListener; otherwise they throw
 * IllegalStateException.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.GpaPermissionView;
import app.callback.InfoDetailView;

import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;


import app.login.ApiErrorException;
import app.login.ErrorCode;
import app.login.LoginHelper;
import app.login.ShortcutConfig;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;
import jp.zenrador.myponta.data.entity.apientity.ImportantPopupListItem;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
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
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.HttpException;

import io.reactivex.Completable;
import io.reactivex.Single;



import app.listener.AccessListener;

public class OlbRegistrationPresenter extends NotificationPresenter {
    private final GetProfileApi getProfileApi;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final CommonJsonApi commonJsonApi;
    private final InfoRepository infoRepository;
    private final ImportantRepository importantRepository;
    private final InfoIdListApi infoIdListApi;
    /**
     * Holds every subscription except the maintenance check. release calls clear(), which disposes
     * what is held but, unlike dispose(), still accepts later adds, so the presenter can start new
     * requests after a release.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds only the maintenance-check request started by requestMaintenanceCheck. It is disposed
     * separately by disposeAccessSubscription and release.
     */
    Disposable accessDisposable;
    private InfoDetailView contract;
    private AccessListener accessListener;
    private boolean accessFlag = false;
    /**
     * Records a barcode tap that arrived before the view could show it. showBarcodeIfPending
     * consumes it, and handleTemporaryMemberError checks it to choose between showing the barcode
     * and retrying the profile fetch.
     */
    boolean barcodePending;
    /**
     * Starts true, so startAccessIfMaintenanceChecked does nothing until requestMaintenanceCheck
     * sets it false. The maintenance response or error sets it back to true.
     */
    boolean maintenanceChecked = true;
    /**
     * True while a profile request is in flight. On a timeout, handleAccessError reads it and, if
     * still set, pushes the stored point to the view instead.
     */
    boolean profileInProgress = false;
    /**
     * Set when the common JSON request is built and cleared by its success or error handler. A
     * timeout cancels the request before either handler runs, so the flag stays true for
     * handleAccessError.
     */
    boolean gpaSettingInProgress = false;
    /**
     * True only while the app-user registration call is in flight. The profile chain's error
     * handler reads it to tell a registration failure from a profile failure.
     */
    boolean registrationInProgress = false;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final ScreenOperationLogger screenOperationLogger;

    private final AppUserApi appUserApi;
    private final AppUserRepository appUserRepository;

    public OlbRegistrationPresenter(UserRepository userRepository, GetProfileApi getProfileApi, UserStateRegisterRepository userStateRegisterRepository, UserStateRegisterApi userStateRegisterApi, CommonJsonApi commonJsonApi, InfoRepository infoRepository, ImportantRepository importantRepository, InfoIdListApi infoIdListApi, CompositeAnalyticsListener listener, MaintenanceJsonApi maintenanceJsonApi, NotificationRepository notificationRepository, ScreenOperationLogger screenOperationLogger, ScreenViewLogger screenViewLogger, AppUserApi appUserApi, AppUserRepository appUserRepository) {
        // The repositories, listener and logger passed here go to the base class. userRepository,
        // notificationRepository, tracker, navigator and dialogShown used below are not declared
        // in this class.
        super(userRepository, notificationRepository, listener, screenViewLogger);
        this.getProfileApi = getProfileApi;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.commonJsonApi = commonJsonApi;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.infoIdListApi = infoIdListApi;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.screenOperationLogger = screenOperationLogger;
        this.appUserApi = appUserApi;
        this.appUserRepository = appUserRepository;
    }

    public void logOlbRegistrationStart() {
        tracker.trackEvent("PK21801", "olb_registration");
    }

    /**
     * The view receives the point as read back from the repository after it is stored, not
     * straight from the response.
     */
    void updateOlbPoint(GetProfileResponse response) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        userRepository.setOlbPoint(response.getCurrentPoints());
        contract.onPontaPointObtained(userRepository.getOlbPoint());
    }

    /** Set when the top animation must go back to its first frame at the next pause. */
    private boolean shouldResetTopAnimation;
    /** Set when the barcode dialog closed on an error; the error is shown again on a new view. */
    private boolean barcodeError;

    public boolean shouldResetTopAnimation() {
        return shouldResetTopAnimation;
    }

    public void setShouldResetTopAnimation(boolean shouldReset) {
        shouldResetTopAnimation = shouldReset;
    }

    public void setBarcodeError(boolean barcodeError) {
        this.barcodeError = barcodeError;
    }

    /** A barcode error from before the view was made is shown on the new view once. */
    public void onViewCreated() {
        if (barcodeError) {
            barcodeError = false;
            showProfileError();
        }
    }

    public void setAccessFlag(boolean flag) {
        accessFlag = flag;
    }

    public void setBarcodePending(boolean barcodePending) {
        this.barcodePending = barcodePending;
    }

    public boolean isAccessFlag() {
        return accessFlag;
    }

    /**
     * The flag is cleared before the barcode is shown, so a second call, or a later
     * handleTemporaryMemberError, does not show it again.
     */
    public void showBarcodeIfPending() {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if (barcodePending) {
            // processing barcode tap
            barcodePending = false;
            contract.showBarcode();
        }
    }

    /**
     * Reads the error code saved by the last profile response. UNDEFINED means nothing worth
     * reporting, so no error reaches the view. Otherwise the code is mapped to a ResultCode for
     * the GET_PROFILE method.
     */
    public void showProfileError() {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        ErrorCode errorCode = userRepository.getProfileErrorCodeOnTemporaryMember();
        if (errorCode == ErrorCode.UNDEFINED) {
            return;
        }
        ErrorCodeMapper.ResultCode errorCodeResult = buildError(getModelClass(), ApiService.ApiMethod.GET_PROFILE, errorCode.getCode());
        contract.onError(errorCodeResult);
    }

    void moveToMaintenance(String analyticsScreenView, MaintenanceJsonResponse.MaintenanceType type) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Logging the home view first also clears dialogShown, so a conversion attributed to a
        // notification is counted once.
        logTemporaryMemberHome(analyticsScreenView);
        contract.moveToMaintenanceNotice(type);
    }

    /**
     * The hashed PID is saved before the OLB data is deleted, and the delete request is built only
     * after both steps. The repository is marked delete-complete whether or not a request could be
     * built. The API's success and error are both discarded here.
     */
    public void deleteOlbAccount() {
        userStateRegisterRepository.saveHashOlbPid();

        // delete all olb data
        userRepository.deleteOlbData();

        // send user-state-register/delete api request
        UserDeleteRequest request = userStateRegisterRepository.createUserDeleteRequest();
        userStateRegisterRepository.setUserDeleteComplete();
        if (request == null) return;
        disposables.add(
                userStateRegisterApi.delete(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {

                                },
                                throwable -> {

                                }

                        )
        );
    }

    public void setAccessListener(AccessListener listener) {
        accessListener = listener;
    }

    public void setContract(InfoDetailView contract) {
        this.contract = contract;
    }

    /**
     * mergeArray subscribes to all three completables at once. It completes when all three
     * complete and fails on the first error, which disposes the other two. The timeout covers the
     * whole merge, so one stalled request raises TimeoutException even if the others finished.
     * Start and finish are signalled to the access listener on the main thread.
     */
    public void startAccess(Context context) {
        if (disposables == null) return;
        Completable completable = Completable.mergeArray(
                createGetProfileSingle(context),
                createCommonJsonSingle(),
                createInfoIdListSingle()
        )
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(
                        disposable -> {
                            if (null == accessListener) {
                                throw new IllegalStateException("mAccessListenerがnullになっています");
                            }
                            accessListener.onStartAccess(true);
                        }
                )
                .doOnComplete(
                        () -> {
                            if (null == accessListener) {
                                throw new IllegalStateException("mAccessListenerがnullになっています");
                            }
                            accessListener.onFinishAccess(true);
                        }
                )
                .doOnError(
                        throwable -> handleAccessError(throwable, context)
                )
                .doFinally(
                        () -> {
                        }
                );
        // The result is handled by the doOn callbacks above. The empty error consumer stops RxJava
        // from treating an error as unhandled.
        disposables.add(
                completable.subscribe(
                        () -> {
                        },
                        throwable -> {
                        }
                )
        );
    }

    /**
     * Always reports a failed access first. Recovery runs only for a timeout, because other errors
     * were already handled by each request's own doOnError. For example, if the profile returns
     * after 5 seconds but the common JSON hangs, the timeout at 20 seconds finds
     * gpaSettingInProgress still true and reports a GPA setting failure.
     */
    void handleAccessError(Throwable throwable, Context context) {
        if (null == accessListener) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onFinishAccess(false);

        if (throwable instanceof TimeoutException) {
            // when timeout happens in create*Single methods we send apis in a row
            // check that
            if (profileInProgress) {
                updatePontaPoint(context);
            }

            if (gpaSettingInProgress) {
                if (null == contract) {
                    throw new IllegalStateException("mContractがnullになっています");
                }
                contract.onGpaSettingFailure();
                // Returns early, so nothing after the GPA failure runs for this timeout.
                return;
            }
        }
    }

    /**
     * Nulling the field after dispose makes a second call a no-op. release disposes the field
     * without nulling it.
     */
    public void disposeAccessSubscription() {
        if (accessDisposable != null) {
            accessDisposable.dispose();
            accessDisposable = null;
        }
    }

    public void clearPid() {
        userRepository.setPID(null);
    }

    public void clearAccessListener() {
        accessListener = null;
    }

    public void release() {
        if (disposables != null) {
            disposables.clear();
        }

        if (accessDisposable != null) {
            accessDisposable.dispose();
        }
        // After this, every method that needs the view throws IllegalStateException until
        // setContract is called again.
        this.contract = null;
    }

    /**
     * Maps the pending notification's target screen to the analytics source label used when the
     * notification came from a universal link. Ten targets are mapped and any other target yields
     * "". logRegistrationLoginDialog skips its conversion event when the label is blank.
     */
    private String getUniversalLinkSource() {
        switch (notificationRepository.getTargetScreenEnum()) {
            case PONTA_RESEARCH:
                return "from_universal_link_PK99995";
            case RANK_MYSELF:
                return "from_universal_link_PK33000";
            case COUPON:
                return "from_universal_link_P040301";
            case GIFT_CODE:
                return "from_universal_link_PK23900";
            case INSTANT_WIN:
                return "from_universal_link_P023300";
            case ID_CONNECT:
                return "from_universal_link_PK34000";
            case STAMP_CARD:
                return "from_universal_link_PK26000";
            case INFO_DETAIL:
                return "from_universal_link_P030101";
            case WEB:
                return "from_universal_link_P030102";
            case DAILY_MOVIE:
                return "from_universal_link_PK25000";
            default:
                return "";
        }
    }

    /**
     * Same role for push notifications, but with a narrower mapping of seven targets. It adds
     * RANK_HISTORY and leaves out the gift code, ID connect, info detail and web targets that the
     * universal-link mapping has.
     */
    private String getPushSource() {
        switch (notificationRepository.getTargetScreenEnum()) {
            case PONTA_RESEARCH:
                return "from_push_PK99995";
            case RANK_MYSELF:
                return "from_push_PK33000";
            case RANK_HISTORY:
                return "from_push_PK33100";
            case COUPON:
                return "from_push_P040301";
            case INSTANT_WIN:
                return "from_push_P023300";
            case STAMP_CARD:
                return "from_push_PK26000";
            case DAILY_MOVIE:
                return "from_push_PK25000";
            default:
                return "";
        }
    }

    Completable createCommonJsonSingle() {
        // The flag is raised when the Completable is built, not when it is subscribed. It counts
        // as in flight from the moment startAccess assembles the merge.
        gpaSettingInProgress = true;
        // fromSingle discards the response value. The GPA setting reaches the view only through
        // the contract callbacks below.
        return Completable.fromSingle(
                commonJsonApi.getGetCommonJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(
                    response -> {
                        gpaSettingInProgress = false;
                        if (null == contract) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.onGpaSettingObtained(response.getGpaSettingJson());
                    }
            )
            .doOnError(
                    throwable -> {
                        gpaSettingInProgress = false;
                        if (null == contract) {
                            throw new IllegalStateException("mContractがnullになっています");
                        }
                        contract.onGpaSettingFailure();
                    }
            )
        );
    }

    Completable createInfoIdListSingle() {
        // The hashed PID is computed once, when the request is built, not when it is subscribed.
        String hashedPid = AppUtils.hashedPid(userRepository);
        return Completable.fromSingle(
                infoIdListApi.getGetInfoIdList(hashedPid, userRepository.getPublicUUID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(
                                response -> {
                                    // The contract is checked before any repository update.
                                    // Without a view, the new ID lists are not saved and the error
                                    // fails the chain.
                                    if (null == contract) {
                                        throw new IllegalStateException("mContractがnullになっています");
                                    }
                                    if (response.isInfoIdsExists()) {
                                        infoRepository.updateByIdList(response.getInfoIds());
                                    }
                                    if (response.isImportantIdsExists()) {
                                        importantRepository.updateByIdList(response.getImportantIds());
                                    }

                                    // The unread check covers the saved data, not just this
                                    // response. Because of short-circuit OR, the important
                                    // repository is asked only when the info repository has no
                                    // unread entry.
                                    boolean exists = infoRepository.isUnreadExistsInSaveData();
                                    exists = exists || importantRepository.isUnreadExistsInSaveData();

                                    contract.onInfoObtained(exists);

                                    ImportantPopupListItem item = response.getImportantPopupItem();
                                    // The popup needs all three conditions: the response has a
                                    // popup item, its first item has started, and
                                    // shouldShowImportantPopup accepts the item.
                                    if (response.isImportantPopupListItemExist() && response.isFirstItemStarted() && shouldShowImportantPopup(item)) {
                                        contract.showImportantPopupDialog(item);
                                    }
                                }
                        )
                        .doOnError(throwable -> {
                        })
        );
    }

    Completable createGetProfileSingle(Context context) {
        // When the profile cache is still fresh, no profile request is made. The stored point is
        // pushed to the view at once, while the chain is being built, and only the registration
        // step is returned.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.GET_PROFILE)) {
            profileInProgress = false;
            updatePontaPoint(context);
            return Completable.fromSingle(
                    createRegistrationSingle()
            );
        }
        profileInProgress = true;
        // Clears any registration flag left by an earlier failed attempt, so the error handler
        // below does not mistake a profile failure for a registration failure.
        registrationInProgress = false;
        GetProfileRequest request = GetProfileRequest.createGetProfileRequestWithMemberFlg(userRepository.getUUID(), GetProfileApi.ProfileFlag.OLB, "6.27.1", AppUtils.shouldFetchMemberType(context, userRepository));
        return Completable.fromSingle(
                getProfileApi
                .getApiSingle(request.getUuid(), request.getVtkt(), request.getMemberFlg(), request.getAppversion(), request.getInquiryMemberType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(
                        response -> {
                            // The response's error code is saved even when empty, which overwrites
                            // the previous one. Points are updated before the error check, so the
                            // view gets the new point even for an error response.
                            profileInProgress = false;
                            userRepository.setGetProfileErrorCodeOnTemporaryMember(response.getErrorCode());

                            updateOlbPoint(response);
                            ErrorCode errorCodeEnum = ErrorCode.fromCode(response.getErrorCode());
                            // Any non-empty code other than these four goes straight to
                            // handleEosError. That method always throws ApiErrorException, so the
                            // map fails and the return below is not reached. The four listed codes
                            // instead fall through: the profile is saved first and the dialog
                            // comes at the end of this step.
                            if (!TextUtils.isEmpty(response.getErrorCode())
                                    && (errorCodeEnum != ErrorCode.EOS5000009
                                    && errorCodeEnum != ErrorCode.EOS5000010
                                    && errorCodeEnum != ErrorCode.EOS5000011
                                    && errorCodeEnum != ErrorCode.EOS5000014)) {
                                handleEosError(context, errorCodeEnum);
                                return response;
                            }

                            // Sets up the welcome-back window. The first time an inquiry is
                            // needed, the limit is the response time plus
                            // ShortcutConfig.cacheDuration. For example, a response time of 1000
                            // and a duration of 500 give a limit of 1500. A later response at 1500
                            // or after clears both the flag and the limit. An exception here is
                            // only logged, so saving the profile continues.
                            try {
                                // WelcomeBackPopUp
                                if (userRepository.needsInquiryMemberType() && userRepository.getWelcomeDateTimeLimit() == 0) {
                                    userRepository.setWelcomeDateTimeLimit(response.getHttpResponseDateUnixTime() + ShortcutConfig.cacheDuration);
                                    userRepository.setNeedsInquiryMemberType(true);
                                } else if (userRepository.needsInquiryMemberType() && response.getHttpResponseDateUnixTime() >= userRepository.getWelcomeDateTimeLimit()) {
                                    userRepository.setNeedsInquiryMemberType(false);
                                    userRepository.deleteWelcomeDateTimeLimit();
                                }
                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }

                            // The member-type time is touched only when this request asked for the
                            // member type, so that cache keeps its own expiry.
                            CacheExpiry.touchProfileTime(context);
                            if (request.shouldGetMemberType()) {
                                CacheExpiry.touchMemberTypeTime(context);
                            }
                            userRepository.saveProfileResponse(response, request.shouldGetMemberType());
                            // call user-state-register if necessary
                            requestUserStateRegister(context);

                            // Reached only for an empty code or one of the four codes let through
                            // above. handleEosError then shows the matching dialog and ends the
                            // chain by throwing, after the profile and caches are saved.
                            if (errorCodeEnum != ErrorCode.UNDEFINED) {
                                handleEosError(context, ErrorCode.fromCode(response.getErrorCode()));
                            }

                            return response;
                        }
                )
                .flatMap(
                        response -> {
                            // A response with a non-blank error code is passed on unchanged.
                            // Registration runs only for a clean profile.
                            if (!AppUtils.isBlank(response.getErrorCode())) {
                                return Single.create(
                                        emitter -> emitter.onSuccess(response)
                                );
                            } else {
                                return createRegistrationSingle();
                            }
                        }
                )
                .doOnError(
                        throwable -> {
                            // An ApiErrorException means handleEosError already updated the view.
                            // A failed registration means the point was already set from the
                            // response. Only other failures, such as a network error with
                            // registrationInProgress false, fall back to pushing the stored point.
                            profileInProgress = false;

                            if (!registrationInProgress && !(throwable instanceof ApiErrorException)) {
                                updatePontaPoint(context);
                            }
                            registrationInProgress = false;
                        }
                )
        );
    }

    /**
     * Shows the dialog that matches the code. EOS4000001 and INVALID_UUID show nothing here;
     * handleTemporaryMemberError and handleUuidError deal with those later. Any other code pushes
     * the stored point. In every case, including after a dialog, it throws ApiErrorException, so
     * inside an Rx operator the caller's Single fails.
     */
    void handleEosError(Context context, ErrorCode errorCode) throws ApiErrorException {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        switch (errorCode) {
            case EOS5000009:
            case EOS5000010:
                contract.showEOS5000009OrEOS5000010Dialog();
                break;
            case EOS5000011:
                contract.showEOS5000011Dialog();
                break;
            case EOS5000013:
                contract.showEOS5000013Dialog();
                break;
            case EOS5000014:
                ErrorCodeMapper.ResultCode result = buildError(getModelClass(), ApiService.ApiMethod.GET_PROFILE, errorCode.getCode());
                contract.onError(result);
                break;
            case EOS5000015:
                contract.showEOS5000015Dialog();
                break;
            case EOS4000001:
            case INVALID_UUID:
                break;
            default:
                updatePontaPoint(context);
                break;
        }
        throw new ApiErrorException(errorCode.getCode());
    }

    /**
     * Acts only on the two UUID-related codes saved from the last profile response. A pending
     * barcode tap takes priority. Otherwise the profile fetch is retried without the other two
     * requests.
     */
    public void handleTemporaryMemberError(Context context) {
        ErrorCode error = userRepository.getProfileErrorCodeOnTemporaryMember();
        switch (error) {
            case INVALID_UUID:
            case EOS4000001:
                if (barcodePending) {
                    // processing barcode tap
                    showBarcodeIfPending();
                } else {
                    startAccessWithProfile(context);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the two UUID parameter results offer to delete the temporary member card, and they log
     * that offer. Any other result is ignored.
     */
    public void handleUuidError(ErrorCodeMapper.ResultCode result) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        switch (result) {
            // error OLB dialog
            case EOS4000001_UUID_PARAMETER_ERROR:
            case INVALID_UUID_UUID_PARAMETER_ERROR:
                contract.showDeleteTemporaryMemberCardDialog();
                logDeleteOlb();
                break;
            default:
                break;
        }
    }

    @Override
    GpaPermissionView getView() {
        return contract;
    }

    /**
     * An incorrect stored UUID shows the profile error instead of opening the login selection. The
     * end of registration is logged in both cases.
     */
    public void onLoginRequested() {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        screenOperationLogger.logSelect(ScreenRoute.START_LOGIN_HOME.getRoute());
        if (userRepository.isIncorrectUUIDOnTemporaryMember()) {
            showProfileError();
        } else {
            contract.moveToSelectRecruitKddiLogin(false);
        }
        logOlbRegistrationEnd();
    }

    /**
     * After the OLB data is deleted, both profile cache times and both last-access times are
     * reset, so the next access fetches everything fresh. The status is set to not logged in
     * before the login selection opens.
     */
    public void onUnregisterOlb(Context context) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        deleteOlbAccount();
        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetMemberTypeTime(context);
        infoRepository.deleteApiLastAccessTime();
        importantRepository.deleteApiLastAccessTime();
        userRepository.setLoginStatus(LoginHelper.LoginStatus.NOT_LOGGEDIN.getValue());
        contract.moveToSelectRecruitKddiLogin(true);
        logOlbRegistrationEnd();
    }

    /**
     * True only for a valid target other than the barcode screen.
     */
    public boolean isNonBarcodeTarget() {
        return notificationRepository.hasValidTargetScreen() && !notificationRepository.isTargetScreen(ScreenTransition.BARCODE);
    }

    /**
     * Returns true only when it has navigated to another screen. A HOME target or an incorrect
     * UUID clears the notification. A HOME target that did not come from an app link also sets
     * dialogShown, so logTemporaryMemberHome records a conversion. When appending the hashed PID
     * to an info-detail URL yields null, the notification is dropped and both profile caches are
     * reset.
     */
    public boolean handleNotificationTarget(Context context) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        if(notificationRepository.isTargetScreen(ScreenTransition.HOME) || userRepository.isIncorrectUUIDOnTemporaryMember()) {
            if (!notificationRepository.isFromAppLink() && notificationRepository.isTargetScreen(ScreenTransition.HOME)) {
                dialogShown = true;
            }
            notificationRepository.clearNotificationElements();
            return false;
        } else if (notificationRepository.isTargetScreen(ScreenTransition.INFO_DETAIL) && !notificationRepository.isInfoDetailAppLink()) {
            if (!AppUtils.isBlank(notificationRepository.getUrl())) {
                if (AppUtils.appendHashPid(notificationRepository.getUrl(), userRepository) == null) {
                    notificationRepository.clearNotificationElements();
                    CacheExpiry.resetProfileTime(context);
                    CacheExpiry.resetMemberTypeTime(context);
                    return false;
                } else {
                    contract.moveToInfoDetail(AppUtils.appendHashPid(notificationRepository.getUrl(), userRepository));
                    return true;
                }
            } else {
                notificationRepository.clearNotificationElements();
                return false;
            }
        } else if (notificationRepository.isTargetScreen(ScreenTransition.PURCHASE_CAMPAIGN)) {
            // A purchase-campaign target that is not from an app link returns false but keeps the
            // notification elements.
            if (notificationRepository.isFromAppLink()) {
                contract.moveToPurchaseCampaign(notificationRepository.getOtherParam());
                return true;
            } else {
                return false;
            }
        } else {
            // Any other target asks the user to register or log in and returns false without
            // clearing the notification.
            contract.showRegistrationOrLoginDialog();
            return false;
        }
    }

    Single createRegistrationSingle() {
        // Registration is sent only when the repository says it is due and no profile error code
        // is stored. Every other path, including a null request, succeeds at once with an empty
        // ApiResponse, so callers always get a value.
        if (appUserRepository.shouldSendApi() && AppUtils.isBlank(userRepository.getProfileErrorCodeStringOnTemporaryMember())) {
            AppUserRequest request = appUserRepository.createRequest();
            if (request == null) {
                return Single.create(
                        emitter -> emitter.onSuccess(new ApiResponse())
                );
            } else {
                // Set when the Single is built. Only success clears it; on failure it stays true
                // for the profile chain's error handler, which then skips the point fallback.
                registrationInProgress = true;
                return appUserApi.regist(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(
                                response -> {
                                    registrationInProgress = false;
                                    appUserRepository.setLastSuccessTime();
                                    return new ApiResponse();
                                }
                        );
            }
        } else {
            return Single.create(
                    emitter -> emitter.onSuccess(new ApiResponse())
            );
        }
    }

    void sendUserDeleteRequest() {
        // Runs only while a delete is still owed. The owed state is cleared only when the API
        // reports success, so a failure or an unsuccessful response leaves it for the next
        // successful user-state registration to retry.
        if (!userStateRegisterRepository.needsUserDeleteApiRequest()) return;
        UserDeleteRequest request = userStateRegisterRepository.createUserDeleteRequest();
        if (request == null) return;
        disposables.add(
                userStateRegisterApi.delete(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    if (response.isApiSuccess()) {
                                        userStateRegisterRepository.setUserDeleteComplete();
                                    }
                                },
                                throwable -> {
                                    // ignored
                                }
                        )
        );
    }

    /**
     * Unlike startAccess, this runs only the profile chain, with no timeout and no null check. The
     * access listener must already be set because it is called directly.
     */
    void startAccessWithProfile(Context context) {
        if (disposables == null) return;
        accessListener.onStartAccess(true);
        disposables.add(
                createGetProfileSingle(context)
                        .subscribe(() -> {
                            accessListener.onFinishAccess(true);
                        }, throwable -> {
                            accessListener.onFinishAccess(false);
                        })
        );
    }

    /**
     * Refreshes unread state and the popup on its own. Errors are discarded.
     */
    public void refreshInfoIdList() {
        Completable completable = createInfoIdListSingle();
        disposables.add(completable.subscribe(
                () -> {

                },
                throwable -> {
                }
        ));
    }

    public void requestMaintenanceCheck(String inflowSource) {
        maintenanceChecked = false;
        // The new request replaces any earlier one held in accessDisposable.
        accessDisposable = maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(
                        response -> {
                            if (null == contract) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            maintenanceChecked = true;
                            // When either of these two response fields is null, the result counts
                            // as no maintenance, whatever the other field holds.
                            if (response.olbMaintenanceType == null || response.aupayAvailableAppVersion == null) {
                                contract.onNotMaintenance();
                                return;
                            }
                            if (response.getOlbMaintenanceType() != null) {
                                moveToMaintenance(inflowSource, response.getOlbMaintenanceType());
                            } else {
                                contract.onNotMaintenance();
                            }
                        },
                        throwable -> {
                            if (null == contract) {
                                throw new IllegalStateException("mContractがnullになっています");
                            }
                            maintenanceChecked = true;
                            // Only an HTTP 503 from the maintenance endpoint leads to the
                            // plastic-card-usable notice. Every other failure lets the screen
                            // continue as if there were no maintenance.
                            if (throwable instanceof HttpException && ((HttpException)throwable).code() == 503) {
                                // show plastic card usable notice
                                moveToMaintenance(inflowSource, MaintenanceJsonResponse.MaintenanceType.PLASTIC_CARD_USABLE);
                            } else {
                                contract.onNotMaintenance();
                            }
                        }
                );
    }

    /**
     * Returns false when no check is outstanding, including before any check was ever requested.
     * While a check is still unanswered, it shows the access indicator, sends the check again and
     * returns true.
     */
    public boolean startAccessIfMaintenanceChecked(String inflowSource) {
        if (maintenanceChecked) {
            return false;
        }
        if (null == accessListener) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        accessListener.onStartAccess(true);
        requestMaintenanceCheck(inflowSource);
        return true;
    }

    void requestUserStateRegister(Context context) {
        if (disposables == null) return;

        // Skipped while the user-state cache is fresh, which limits how often updatePontaPoint and
        // the profile chain can trigger this call.
        if (!CacheExpiry.isCacheExpired(context, CacheExpiry.CacheType.USER_STATE_REGISTER)) {
            return;
        }
        UserStateRegisterRequest request = userStateRegisterRepository.createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        if (request == null) return;
        // With no observeOn, the success handler runs on an io scheduler thread. It touches the
        // cache time before chaining the pending user-delete request. Errors leave the cache
        // expired, so a later call retries.
        disposables.add(
                userStateRegisterApi.registerUserState(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                response -> {
                                    CacheExpiry.touchUserStateRegisterTime(context);
                                    sendUserDeleteRequest();
                                },
                                throwable -> {
                                    // ignored
                                }
                        )
        );
    }

    void updatePontaPoint(Context context) {
        if (null == contract) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // The stored point is shown first. The user-state registration that follows is itself
        // limited by its cache.
        contract.onPontaPointObtained(userRepository.getOlbPoint());
        requestUserStateRegister(context);

    }

    /**
     * Agreement is tracked as an event; anything else is tracked as a plain tap on the same page.
     */
    public void logAgreePointExpired(boolean isAgree) {
        if (isAgree) {
            tracker.trackEvent("P990049", "agree_point_expired");
        } else {
            tracker.trackTap("P990049", null);
        }
    }

    public void logRegistrationLoginDialog(String analyticsScreenView) {
        navigator.logScreen(Screen.REGISTRATION_LOGIN_DIALOG.getScreenInfo());

        // The source label depends on whether the notification came from an app link or a push.
        // The screen view is always logged, but the conversion only when a label exists.
        String from = notificationRepository.isFromAppLink() ? getUniversalLinkSource() : getPushSource();
        if (AppUtils.isBlank(from)) return;
        tracker.trackConversion("PK21801", analyticsScreenView, from);
    }

    public void logEosErrorDialog(String analyticsScreenView, ErrorCode errorCode) {
        final Screen screen;
        final String page;
        // Only four dialog kinds are logged, with EOS5000009 and EOS5000010 sharing one. Any other
        // code, including EOS5000014, returns without logging.
        switch (errorCode) {
            case EOS5000009:
            case EOS5000010:
                screen = Screen.EOS5000009_EOS5000010_DIALOG;
                page = "PK20010";
                break;
            case EOS5000011:
                screen = Screen.EOS5000011_DIALOG;
                page = "PK20012";
                break;
            case EOS5000013:
                screen = Screen.EOS5000013_DIALOG;
                page = "PK20011";
                break;
            case EOS5000015:
                screen = Screen.EOS5000015_DIALOG;
                page = "PK20013";
                break;
            default:
                return;
        }
        tracker.trackSubmit(page, analyticsScreenView);
        navigator.logScreen(screen.getScreenInfo());
    }

    public void logTemporaryMemberHome(String analyticsScreenView) {
        // dialogShown, set by handleNotificationTarget for a HOME push, turns this submit into a
        // conversion attributed to the push. It is then cleared, so only the first home view after
        // that push counts.
        if (dialogShown) {
            tracker.trackConversion("P021800", analyticsScreenView, "from_push");
        } else {
            tracker.trackSubmit("P021800", analyticsScreenView);
        }
        dialogShown = false;
        navigator.logScreen(Screen.TEMPORARY_MEMBER_HOME.getScreenInfo());
    }

    void logDeleteOlb() {
        // Logged when the delete-card dialog is offered from handleUuidError.
        tracker.trackState("P990048", "delete_olb");
    }

    public void logOlbRegistrationEnd() {
        // Paired with logOlbRegistrationStart. Both the login and unregister paths call it.
        tracker.trackEvent("P021800", "olb_registration");
    }
}
