/*
 * Drives the Ponta card status choice through chains of background calls, where each step's
 * callback passes its reply to the next package-private method here. With no card, REQUEST_OTP and
 * PUBLISH_BULKPID run; onGetPidResponse then keeps the issued PID and asks KMS to decrypt its data
 * key, and handleKmsResponse stores the PID and opens the PERSONAL login. For an OLB card,
 * createDataKey and handleKmsWithIds send an encrypted member-state check, handleMemberState keeps
 * the result for a second KMS decrypt, and handleKmsResult stores the PID and opens the RECRUIT
 * login. lastRequest records the first step of the running chain for retry.
 */
package app.presenter;

import app.util.ErrorCodeMapper;
import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import app.callback.BaseView;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CipherHelper;
import app.callback.PontaCardLoginView;
import app.common.Screen;
import app.listener.AccessListener;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateRequest;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;
import jp.zenrador.myponta.data.entity.apientity.GetPIDRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment.PontaRegisterType;

/**
 * Ponta card status select (PontaStatusSelectFragment). "I have a card" opens the card scanner, or
 * for an OLB member links the OLB card (new data key, member-state check, PID stored). "I have no
 * card" issues a new PID (one-time password, bulk PID publish, data key decrypted, PID stored) and
 * opens the login for registration.
 */
public class PidLinkPresenter extends ErrorHandlingPresenter {

    final Context context;
    final UserRepository userRepository;
    final ApiService apiService;
    final CompositeAnalyticsListener analyticsListener;
    final ScreenViewLogger screenViewLogger;
    final ConversionLogger conversionLogger;
    private final CipherHelper cipherHelper = new CipherHelper();

    /**
     * Null while detached; the two static callbacks check it before passing anything on.
     */
    PontaCardLoginView view;
    /**
     * Starts as NO_ACCESS and returns to it on detachBaseView, so callbacks always get a non-null
     * listener.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    /**
     * Defaults to NEW_REGISTER, which leaves the layout unchanged and always opens the scanner for
     * the card button.
     */
    private PontaRegisterType registerType = PontaRegisterType.NEW_REGISTER;
    /**
     * Set only by resume; false until then, so the card button opens the scanner.
     */
    private boolean olbLoggedIn;
    /**
     * Kept between PUBLISH_BULKPID and the KMS decrypt, which returns only the key; a newer issue
     * overwrites it.
     */
    private GetPIDResponse issuedPid;
    /**
     * Kept between the member-state check and its KMS decrypt, for the same reason as issuedPid.
     */
    private CheckMemberStateResponse memberState;
    /** The request the error screen's retry repeats. */
    private Runnable lastRequest;

    public PidLinkPresenter(Context context, UserRepository userRepository, ApiService apiService,
                            CompositeAnalyticsListener analyticsListener, ScreenViewLogger screenViewLogger,
                            ConversionLogger conversionLogger) {
        this.context = context;
        this.userRepository = userRepository;
        this.apiService = apiService;
        this.analyticsListener = analyticsListener;
        this.screenViewLogger = screenViewLogger;
        this.conversionLogger = conversionLogger;
    }

    public void attachView(PontaCardLoginView view) {
        this.view = view;
    }

    public void attachBaseView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachView() {
        this.view = null;
    }

    public void detachBaseView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public void setRegisterType(PontaRegisterType registerType) {
        this.registerType = registerType;
    }

    /** OLB screens get the OLB headline and only the guidance that fits their case. */
    public void initialize() {
        // Throws rather than returning, so attachView must precede initialize.
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Example: OLB_LOGIN gets the OLB headline and hides the no-card guidance and button. Any
        // other type except NEW_REGISTER, such as OLB_NEW_REGISTER, hides the card-exist guidance
        // instead.
        if (registerType == PontaRegisterType.NEW_REGISTER) {
            return;
        }
        view.changeHeadlineToOlb();
        if (registerType == PontaRegisterType.OLB_LOGIN) {
            view.hidePontaCardNotExistAttentionAndTextButton();
        } else {
            view.hidePontaCardExistAttention();
        }
    }

    /**
     * Records the OLB login state that onPrimaryButtonClick reads; call it before the buttons can
     * be tapped.
     */
    public void resume(boolean olbLoggedIn) {
        this.olbLoggedIn = olbLoggedIn;
    }

    public void outputScreenLog(String screenName) {
        // The screenName argument is not used; the fixed PONTA_STATUS_SELECT info is logged.
        screenViewLogger.logScreen(Screen.PONTA_STATUS_SELECT.getScreenInfo());
    }

    /** I have a card. */
    public void onPrimaryButtonClick() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Both conditions are needed. Example: an OLB member with OLB_LOGIN links the OLB card,
        // while an OLB member with NEW_REGISTER still goes to the scanner.
        if (olbLoggedIn && registerType != PontaRegisterType.NEW_REGISTER) {
            // Wrapped by run, so a retry starts again from a fresh data key, not from the step
            // that failed.
            run(this::createDataKey);
        } else {
            view.moveToPontaCardScannerScreen();
        }
    }

    /** I have no card: a new PID is issued. */
    public void onSecondaryButtonClick() {
        if (view == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // A retry after any failure in this chain restarts at the one-time password request.
        run(this::requestOtp);
    }

    public void onLinkClick(String url) {
        if (view != null) {
            view.moveToWebBrowser(url);
        }
    }

    public void onBackClick() {
        if (view != null) {
            view.moveToBackStack(null);
        }
    }

    public void onErrorDefault() {
        // Dropping the retry target first means a later onErrorRetry does nothing.
        lastRequest = null;
        onBackClick();
    }

    public void onErrorRetry() {
        // Null after onErrorDefault or after a PID has been stored, and then retry is a no-op.
        if (lastRequest != null) {
            lastRequest.run();
        }
    }

    private void run(Runnable request) {
        // Recorded before running so the error screen can repeat this exact step.
        lastRequest = request;
        request.run();
    }

    void requestOtp() {
        // The request carries only the UUID.
        apiService.requestInBackground(ApiService.ApiMethod.REQUEST_OTP, new ApiRequest(userRepository.getUUID()),
                new RequestOtpCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.REQUEST_OTP));
    }

    void requestGetPid(GetPIDRequest request) {
        apiService.requestInBackground(ApiService.ApiMethod.PUBLISH_BULKPID, request,
                new GetPidCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.PUBLISH_BULKPID));
    }

    /** The new PID comes encrypted; its data key is decrypted first. */
    void onGetPidResponse(GetPIDResponse response) {
        // Stored before the decrypt request because handleKmsResponse needs encPid and encDataKey
        // from this reply once the key comes back.
        issuedPid = response;
        apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY,
                cipherHelper.buildKmsRequest(context, response.getEncDataKey()),
                new KmsCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.KMS_DECRYPT_KEY));
    }

    void handleKmsResponse(KMSResponse response) {
        // With no issued PID kept, the KMS reply is dropped and no login opens.
        GetPIDResponse pid = issuedPid;
        if (pid == null) {
            return;
        }
        // The decrypted key opens encPid; the encrypted PID and data key are stored beside the
        // plain one.
        storePid(response.getPlainText(), pid.getEncPid(), pid.getEncDataKey());
        // KmsCallback checks that the view is non-null before calling here, so this call reaches
        // an attached view.
        view.moveToLogin(StartLoginRequest.ProviderID.PERSONAL);
    }

    /** OLB card: a new data key encrypts the OLB card ID and security code for the member check. */
    void createDataKey() {
        // The OLB PID and security code are read now and travel inside the callback, so
        // handleKmsWithIds encrypts the values from request time.
        apiService.requestInBackground(ApiService.ApiMethod.KMS_CREATE_KEY, new KMSRequest(userRepository.getUUID(), null),
                new KmsWithIdsCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.KMS_CREATE_KEY,
                        userRepository.getOlbPid(), userRepository.getOlbSecurityCode()));
    }

    void handleKmsWithIds(KMSResponse response, String pid, String securityCode) {
        // Base64-decodes the KMS plaintext key with DEFAULT flags into the ByteBuffer form
        // CipherHelper.encrypt takes.
        ByteBuffer key = ByteBuffer.wrap(Base64.decode(response.getPlainText(), Base64.DEFAULT));
        // Both the PID and the security code are encrypted with the same new key, and the KMS
        // cipher-text blob goes along as it came.
        CheckMemberStateRequest request = new CheckMemberStateRequest(userRepository.getUUID(),
                cipherHelper.encrypt(pid, key), cipherHelper.encrypt(securityCode, key), response.getCipherTextBlob());
        apiService.requestInBackground(ApiService.ApiMethod.CHECK_MEMBER_STATE, request,
                new CheckMemberStateCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.CHECK_MEMBER_STATE));
    }

    void handleMemberState(CheckMemberStateResponse response) {
        // Kept so handleKmsResult can read encPid and encDataKey after the data key is decrypted.
        memberState = response;
        // Decrypts the data key returned by the member-state check, built the same way as in
        // onGetPidResponse.
        apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY,
                cipherHelper.buildKmsRequest(context, response.getEncDataKey()),
                new KmsResponseCallback(this, apiService, view, accessListener, false, true, ApiService.ApiMethod.KMS_DECRYPT_KEY));
    }

    void handleKmsResult(KMSResponse response) {
        CheckMemberStateResponse state = memberState;
        // With no member state kept, the KMS reply is dropped and no login opens.
        if (state == null) {
            return;
        }
        storePid(response.getPlainText(), state.getEncPid(), state.getEncDataKey());
        // The OLB card path opens the login with the RECRUIT provider, where the no-card path uses
        // PERSONAL.
        view.moveToLogin(StartLoginRequest.ProviderID.RECRUIT);
    }

    private void storePid(String plainKey, String encPid, String encDataKey) {
        // plainKey decrypts encPid into the PID saved here; the encrypted forms are then saved as
        // they came.
        userRepository.setPID(cipherHelper.decryptWithKey(plainKey, encPid));
        userRepository.setEncPid(encPid);
        userRepository.setEncDataKey(encDataKey);
        // The chain has succeeded, so the retry target is dropped and a later onErrorRetry does
        // nothing.
        lastRequest = null;
    }

    /**
     * Handles a KMS response. Mapped errors go to the view, and anything else goes to
     * handleKmsResponse. Callbacks are ignored once the view is detached.
     */
    static class KmsCallback extends ApiService.ApiCallback {
        /**
         * Read for its view field on every callback, so detaching the view stops this callback's
         * work.
         */
        private final PidLinkPresenter presenter;
        /**
         * The API step reported in errors, passed to reportError and buildError.
         */
        private final ApiService.ApiMethod method;

        KmsCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method) {
            // The qualified super call binds this inner ApiCallback to apiService as its enclosing
            // instance.
            apiService.super(baseView, loadingListener, formErrorScroll, showLoading);
            this.presenter = presenter;
            this.method = method;
        }

        @Override
        public void onApiError(Throwable e) {
            // A reply that arrives after detachView is ignored.
            if (presenter.view == null) {
                return;
            }
            // Transport failures are reported through the inherited reportError under this
            // callback's method.
            presenter.reportError(method, presenter.view);
        }

        @Override
        public void onApiSuccess(ApiResponse response) {
            if (presenter.view == null) {
                return;
            }
            // The cast assumes the reply to a KMS_DECRYPT_KEY request is a KMSResponse.
            KMSResponse r = (KMSResponse) response;
            // A non-null mapped error stops processing, so handleKmsResponse sees only responses
            // without one.
            ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, r.getErrorCode());
            if (error != null) {
                // The mapped result goes to the view, and handleKmsResponse is not called.
                presenter.view.onError(error);
                return;
            }
            presenter.handleKmsResponse(r);
        }
    }

    /**
     * Handles the member-state check. Mapped errors go to the view, and anything else goes to
     * handleMemberState. Callbacks are ignored once the view is detached.
     */
    static class CheckMemberStateCallback extends ApiService.ApiCallback {
        /**
         * The presenter whose view is checked and whose handleMemberState gets the reply.
         */
        private final PidLinkPresenter presenter;
        /**
         * The API step passed to reportError and buildError for this check.
         */
        private final ApiService.ApiMethod method;

        CheckMemberStateCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method) {
            // The qualified super call binds this inner ApiCallback to apiService as its enclosing
            // instance.
            apiService.super(baseView, loadingListener, formErrorScroll, showLoading);
            this.presenter = presenter;
            this.method = method;
        }

        @Override
        public void onApiError(Throwable e) {
            // A member-state reply after detachView is dropped.
            if (presenter.view == null) {
                return;
            }
            // Failures are reported under CHECK_MEMBER_STATE through the inherited reportError.
            presenter.reportError(method, presenter.view);
        }

        @Override
        public void onApiSuccess(ApiResponse response) {
            if (presenter.view == null) {
                return;
            }
            // The cast assumes the CHECK_MEMBER_STATE reply is a CheckMemberStateResponse.
            CheckMemberStateResponse r = (CheckMemberStateResponse) response;
            // A non-null result means the error code maps to a displayable error, and
            // handleMemberState is skipped.
            ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, r.getErrorCode());
            if (error != null) {
                presenter.view.onError(error);
                return;
            }
            presenter.handleMemberState(r);
        }
    }
}
