/*
 * Each step of the OLB flow writes its ApiService.ApiMethod into apiMethod before it runs, so
 * retry can restart from the step that failed. issueOlbPid calls accessListener.onStartAccess
 * once, and the indicator stays open through the later steps until an end or error path closes it.
 * Responses are observed on the main thread. Errors go to callOnFinishAccessAndOnErrorInMainThread
 * with true when a response carried an error and false when the call itself failed. issuedPid
 * carries the issued response into the KMS step. stop disposes only the RxJava subscriptions; the
 * KMS request goes through ApiService and is not held here.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.api.HashUtils;
import app.callback.OlbLoginView;
import app.common.Screen;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.GetProfileRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.OlbIssuePidResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDRequest;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.entity.settingjson.OlbMaintenanceJson;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment.OlaErrorScreen;

/**
 * Login top (LoginTopFragment). Publishes the device UUID, follows the OLB maintenance JSON, and
 * for "store points now" issues an OLB PID: olb/issuepid, the data key decrypted through KMS, the
 * PID and security code stored, the OLB profile read, and the temporary member screen opened.
 */
public class KmsAccessPresenter extends ErrorHandlingPresenter {

    /**
     * Package-visible, like userRepository, contract, accessListener and apiMethod, so other code
     * in this package can reach them.
     */
    final Context context;
    final UserRepository userRepository;
    private final PublishUUIDApi publishUUIDApi;
    private final MaintenanceJsonApi maintenanceJsonApi;
    private final OlbIssuePidApi olbIssuePidApi;
    private final ApiService apiService;
    private final GetProfileApi getProfileApi;
    private final CompositeAnalyticsListener analyticsListener;
    private final UserStateRegisterRepository userStateRegisterRepository;
    private final UserStateRegisterApi userStateRegisterApi;
    private final AdjustEventLogger adjustEventLogger;
    private final ScreenViewLogger screenViewLogger;
    private final MaintenanceNoticeRepository maintenanceNoticeRepository;
    private final ConversionLogger conversionLogger;
    private final AppUserRepository appUserRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();

    OlbLoginView contract;
    /**
     * Starts as BasePresenter.NO_ACCESS and detachBaseView restores it, so the listener is called
     * without null checks.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    /** The request retry() repeats; KmsCallback turns it back to OLB_ISSUE_PID on error 440. */
    ApiService.ApiMethod apiMethod = ApiService.ApiMethod.PUBLISH_UUID;
    /**
     * Set by the fragment; outputOlaErrorScreenLog logs only while it is non-null.
     */
    private OlaErrorScreen olaErrorScreen;
    /**
     * Set only after a successful olb/issuepid. decryptDataKey and handleKmsResponse read its
     * encrypted fields, so a KMS_DECRYPT_KEY retry reuses the same issued response.
     */
    private OlbIssuePidResponse issuedPid;

    public KmsAccessPresenter(Context context, UserRepository userRepository, PublishUUIDApi publishUUIDApi,
                              MaintenanceJsonApi maintenanceJsonApi, OlbIssuePidApi olbIssuePidApi,
                              ApiService apiService, GetProfileApi getProfileApi,
                              CompositeAnalyticsListener analyticsListener,
                              UserStateRegisterRepository userStateRegisterRepository,
                              UserStateRegisterApi userStateRegisterApi, AdjustEventLogger adjustEventLogger,
                              ScreenViewLogger screenViewLogger,
                              MaintenanceNoticeRepository maintenanceNoticeRepository,
                              ConversionLogger conversionLogger, AppUserRepository appUserRepository) {
        this.context = context;
        this.userRepository = userRepository;
        this.publishUUIDApi = publishUUIDApi;
        this.maintenanceJsonApi = maintenanceJsonApi;
        this.olbIssuePidApi = olbIssuePidApi;
        this.apiService = apiService;
        this.getProfileApi = getProfileApi;
        this.analyticsListener = analyticsListener;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.adjustEventLogger = adjustEventLogger;
        this.screenViewLogger = screenViewLogger;
        this.maintenanceNoticeRepository = maintenanceNoticeRepository;
        this.conversionLogger = conversionLogger;
        this.appUserRepository = appUserRepository;
    }

    public void attachView(OlbLoginView view) {
        this.contract = view;
    }

    public void attachBaseView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachView() {
        this.contract = null;
    }

    public void detachBaseView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public OlaErrorScreen getOlaErrorScreen() {
        return olaErrorScreen;
    }

    public void setOlaErrorScreen(OlaErrorScreen olaErrorScreen) {
        this.olaErrorScreen = olaErrorScreen;
    }

    /** Logs the OLA error screen when one is shown; returns whether it did. */
    public boolean outputOlaErrorScreenLog() {
        if (olaErrorScreen == null) {
            return false;
        }
        // OLB_ERROR maps to the P990061 screen and every other value to P990062.
        screenViewLogger.logScreen((olaErrorScreen == OlaErrorScreen.OLB_ERROR
                ? Screen.LOGIN_TOP_ERROR_P990061 : Screen.LOGIN_TOP_ERROR_P990062).getScreenInfo());
        return true;
    }

    public void sendScreenLog() {
        screenViewLogger.logScreen(Screen.LOGIN_TOP.getScreenInfo());
    }

    /** "Store points now" stays disabled until the OLB maintenance state is known. */
    public void initialize() {
        requireContract().setStorePointNowEnabled(false);
    }

    public void onLoginClicked() {
        requireContract().moveToIdSelectScreen();
    }

    public void onStorePointNowClicked(String screenName) {
        analyticsListener.trackTap("PK10017", screenName);
        requireContract().showLoginTopOlbConfirmDialog();
    }

    /** A stored UUID is reused; otherwise one is published from the public or legacy id. */
    public void publishUuid() {
        // Set even when the method returns early, so retry comes back here.
        apiMethod = ApiService.ApiMethod.PUBLISH_UUID;
        // A stored UUID ends the step at once, with no access indicator and no request.
        if (!TextUtils.isEmpty(userRepository.getUUID())) {
            requireContract().onFinishPublishUUID();
            return;
        }
        // The public UUID is preferred; the legacy id from SharedPrefs is used only when it is
        // empty.
        String encUserId = !TextUtils.isEmpty(userRepository.getPublicUUID())
                ? userRepository.getPublicUUID() : SharedPrefs.getLegacyUuid(context);
        accessListener.onStartAccess(true);
        disposables.add(publishUUIDApi.getApiSingle(new PublishUUIDRequest("000010001", "6.27.1", encUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only a null result from buildError lets the step go on to save the UUIDs.
                    ErrorCodeMapper.ResultCode error = buildError(getModelClass(), ApiService.ApiMethod.PUBLISH_UUID,
                            response.getErrorCode());
                    if (error != null) {
                        requireContract().callOnFinishAccessAndOnErrorInMainThread(true, error);
                        return;
                    }
                    // Both UUIDs are saved before onFinishPublishUUID; later requests such as
                    // olb/issuepid and the profile read take getUUID from here.
                    userRepository.setUUID(response.getUuid());
                    userRepository.setPublicUUID(response.getPublicUUID());
                    accessListener.onFinishAccess(true);
                    requireContract().onFinishPublishUUID();
                }, e -> requireContract().callOnFinishAccessAndOnErrorInMainThread(false,
                        ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN)));
    }

    /**
     * Reads the OLB maintenance section: a new notice is shown once per expire value, and "store
     * points now" follows its login flag. A failed read leaves the button enabled.
     */
    public void updateOlbAvailability() {
        disposables.add(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unlike the other callbacks, this one checks the contract itself, so an
                    // answer that arrives after detachView is dropped instead of throwing.
                    if (contract == null) {
                        return;
                    }
                    OlbMaintenanceJson olb = response.olbMaintenanceJson;
                    // No OLB section, or one that canShowPopup rejects, enables the button.
                    if (olb == null || !olb.canShowPopup()) {
                        contract.setStorePointNowEnabled(true);
                        return;
                    }
                    // The dialog is shown once per expire value. For example, with "A" stored, a
                    // section with expire "A" shows nothing, while one with "B" shows it and
                    // stores "B". A blank text shows nothing but still sets the button.
                    if (!AppUtils.isBlank(olb.getText())
                            && !TextUtils.equals(maintenanceNoticeRepository.getOlbMaintenanceExpireDate(), olb.getExpire())) {
                        contract.showMaintenanceDialog(olb);
                        maintenanceNoticeRepository.setOlbMaintenanceExpireDate(olb.getExpire());
                    }
                    contract.setStorePointNowEnabled(olb.isLoginActive());
                }, e -> {
                    if (contract != null) {
                        contract.setStorePointNowEnabled(true);
                    }
                }));
    }

    /** The OLB confirmation was accepted: unless OLB is under maintenance, a PID is issued. */
    public void issueOlbPid() {
        // Set before the maintenance check, so a retry after any failure in this step starts over
        // from the check.
        apiMethod = ApiService.ApiMethod.OLB_ISSUE_PID;
        accessListener.onStartAccess(true);
        disposables.add(maintenanceJsonApi.getGetMaintenanceJson()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A maintenance type ends the flow on the notice screen. A failed maintenance
                    // read does not block and goes on to issue the PID.
                    if (response.getOlbMaintenanceType() != null) {
                        accessListener.onFinishAccess(true);
                        requireContract().moveToMaintenanceNoticeScreen(response.getOlbMaintenanceType());
                    } else {
                        requestOlbIssuePid();
                    }
                }, e -> requestOlbIssuePid()));
    }

    public void retryIssueOlbPid() {
        issueOlbPid();
    }

    void requestOlbIssuePid() {
        disposables.add(olbIssuePidApi.olbIssuePid(new ApiRequest(userRepository.getUUID()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An error code wins over the response status; a code that buildError does not
                    // map falls back to COMMUNICATION_NOT_LOGGED_IN.
                    if (!TextUtils.isEmpty(response.getErrorCode())) {
                        ErrorCodeMapper.ResultCode error = buildError(getModelClass(),
                                ApiService.ApiMethod.OLB_ISSUE_PID, response.getErrorCode());
                        requireContract().callOnFinishAccessAndOnErrorInMainThread(true,
                                error != null ? error : ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
                        return;
                    }
                    // Any status other than SUCCESS closes the indicator and offers the retry
                    // dialog instead of an error screen.
                    if (response.getResponse() != OlbIssuePidResponse.RESPONSE.SUCCESS) {
                        accessListener.onFinishAccess(true);
                        requireContract().showRetryOlbIssuePidDialog();
                        return;
                    }
                    // The response and the togo param are kept for the KMS step; the access
                    // indicator stays open.
                    issuedPid = response;
                    userRepository.setTogoParam(response.getTogoParam());
                    decryptDataKey();
                }, e -> requireContract().callOnFinishAccessAndOnErrorInMainThread(false,
                        ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN)));
    }

    /** The issued data key goes to KMS; KmsCallback hands the answer to handleKmsResponse. */
    void decryptDataKey() {
        // From here on, retry resends only the KMS request.
        apiMethod = ApiService.ApiMethod.KMS_DECRYPT_KEY;
        try {
            // KmsCallback gets the contract and listener held at this moment, not any attached
            // later.
            apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY,
                    new CipherHelper().buildKmsRequest(context, issuedPid.getEncOlbDataKey()),
                    new KmsCallback(this, apiService, contract, accessListener, true, true));
        } catch (Exception e) {
            // Any failure while building or sending the request is logged and shown as
            // COMMUNICATION_NOT_LOGGED_IN.
            ErrorLogger.logException(e);
            requireContract().callOnFinishAccessAndOnErrorInMainThread(true,
                    ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
        }
    }

    /** The plain data key decrypts the OLB PID and security code, which are stored. */
    void handleKmsResponse(KMSResponse kmsResponse) {
        CipherHelper cipherHelper = new CipherHelper();
        // The KMS plain text is the data key for both the PID and the security code; a blank PID
        // stops the flow before anything is stored.
        String pid = cipherHelper.decryptWithKey(kmsResponse.getPlainText(), issuedPid.getEncOlbPid());
        if (AppUtils.isBlank(pid)) {
            requireContract().callOnFinishAccessAndOnErrorInMainThread(true,
                    ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
            return;
        }
        userRepository.setOlbPid(pid);
        // The security code is stored without a blank check.
        userRepository.setOlbSecurityCode(cipherHelper.decryptWithKey(kmsResponse.getPlainText(),
                issuedPid.getEncSecurityCode()));
        try {
            // A hashing failure is only logged; the profile read still follows.
            userRepository.setHashOlbPid(HashUtils.sha256Hex(pid));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        fetchOlbProfile();
    }

    /** Reads the new OLB member's points, then registers the user state and opens the screen. */
    void fetchOlbProfile() {
        apiMethod = ApiService.ApiMethod.GET_PROFILE;
        // The request is built for the OLB member flag and then passed to the API part by part.
        GetProfileRequest request = GetProfileRequest.createGetProfileRequestWithMemberFlg(
                userRepository.getUUID(), GetProfileApi.ProfileFlag.OLB, "6.27.1", false);
        disposables.add(getProfileApi.getApiSingle(request.getUuid(), request.getVtkt(), request.getMemberFlg(),
                        request.getAppversion(), request.getInquiryMemberType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Stored before the check, so it always holds the code of the latest read,
                    // including a success's empty code.
                    userRepository.setGetProfileErrorCodeOnTemporaryMember(response.getErrorCode());
                    if (!TextUtils.isEmpty(response.getErrorCode())) {
                        ErrorCodeMapper.ResultCode error = buildError(getModelClass(),
                                ApiService.ApiMethod.GET_PROFILE, response.getErrorCode());
                        requireContract().callOnFinishAccessAndOnErrorInMainThread(true,
                                error != null ? error : ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
                        return;
                    }
                    // Points and the profile time are saved only when there is no error code.
                    userRepository.setOlbPoint(response.getCurrentPoints());
                    CacheExpiry.touchProfileTime(context);
                    completeOlbRegistration();
                }, e -> requireContract().callOnFinishAccessAndOnErrorInMainThread(false,
                        ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN)));
    }

    void completeOlbRegistration() {
        // The login status and the conversion events are recorded before the user state is sent.
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.OLB_LOGGEDIN);
        conversionLogger.logConversion(ConversionLogger.ConversionEvent.OLB_COMP);
        adjustEventLogger.logSuccessEvent(AdjustEventLogger.AdjustEvent.TRACK_EVENT);
        // A null request skips registration. Otherwise the registration runs on the io scheduler
        // and its failure is ignored; the screen opens without waiting for it.
        UserStateRegisterRequest request = userStateRegisterRepository
                .createUserStateRegisterRequest(PontaResearchSurveyResponse.ResearchMemberStatus.NO_MEMBER);
        if (request != null) {
            disposables.add(userStateRegisterApi.registerUserState(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> CacheExpiry.touchUserStateRegisterTime(context), e -> {
                    }));
        }
        requireContract().moveToTemporaryMemberScreen();
    }

    /** An error that deletes the UUID clears it, so the next publish gets a fresh one. */
    public void closeError(ErrorCodeMapper.ResultCode resultCode) {
        // Clearing the UUID makes publishUuid's stored-UUID check fail, so a new UUID is
        // published; publishUuid also sets apiMethod back to PUBLISH_UUID. A null code does
        // nothing.
        if (resultCode != null && resultCode.uuidDeletion) {
            userRepository.setUUID(null);
            publishUuid();
        }
    }

    public void backToFirst() {
        requireContract().moveToFirstScreen();
    }

    /** Repeats the request that failed. */
    public void retry() {
        // The two mid-flow steps restart the access indicator here, because issueOlbPid and
        // publishUuid start their own; publishUuid starts it only when no UUID is stored.
        switch (apiMethod) {
            case OLB_ISSUE_PID:
                issueOlbPid();
                break;
            case KMS_DECRYPT_KEY:
                accessListener.onStartAccess(true);
                decryptDataKey();
                break;
            case GET_PROFILE:
                accessListener.onStartAccess(true);
                fetchOlbProfile();
                break;
            // PUBLISH_UUID and any other value republish the UUID.
            default:
                publishUuid();
                break;
        }
    }

    public void stop() {
        // clear disposes the current subscriptions and leaves the container usable for later
        // requests.
        disposables.clear();
    }

    private OlbLoginView requireContract() {
        if (contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        return contract;
    }
}
