/*
 * Runs a chain of three requests: KMS_CREATE_KEY, then CHECK_MEMBER_STATE with both numbers
 * encrypted, then KMS_DECRYPT_KEY on the data key from the answer. Each request's callback
 * receives this handler, the view and the access listener as they are at send time.
 * handleKmsResponse, onMemberStateChecked and notifyResponse are the steps that follow each
 * answer, and memberState carries the check result from the second step to the third.
 * releaseResources drops that state, after which a late decrypt answer is ignored.
 */
package app.presenter;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.CipherHelper;
import app.callback.BaseView;
import app.callback.MemberStateView;
import app.listener.AccessListener;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateRequest;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Card registration by card ID and security code (PontaCardRegisterFragment): a KMS data key is
 * created, both numbers are sent encrypted with it to the member-state check, and the member's PID
 * from the answer is decrypted and stored before the login screen opens.
 */
public class CouponRequestHandler extends ErrorHandlingPresenter {

    /**
     * Digit counts that a complete card ID and security code must have; validateInput and
     * registerCard both check them.
     */
    static final int PID_LENGTH = 15;
    static final int SECURITY_CODE_LENGTH = 7;

    final Context context;
    final UserRepository userRepository;
    final ApiService apiService;
    final CompositeAnalyticsListener analyticsListener;
    final ScreenViewLogger screenViewLogger;
    final ConversionLogger conversionLogger;
    /**
     * One helper per handler, used for both the encryption and the later decryption.
     */
    private final CipherHelper cipherHelper = new CipherHelper();

    MemberStateView callback;
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    /**
     * The member-state answer, held between the check and the key decrypt.
     */
    private CheckMemberStateResponse memberState;

    public CouponRequestHandler(Context context, UserRepository userRepository, ApiService apiService,
                                CompositeAnalyticsListener analyticsListener, ScreenViewLogger screenViewLogger,
                                ConversionLogger conversionLogger) {
        this.context = context;
        this.userRepository = userRepository;
        this.apiService = apiService;
        this.analyticsListener = analyticsListener;
        this.screenViewLogger = screenViewLogger;
        this.conversionLogger = conversionLogger;
    }

    public void attachView(MemberStateView view) {
        this.callback = view;
    }

    public void attachLifecycle(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachView() {
        this.callback = null;
    }

    public void releaseResources() {
        this.accessListener = BasePresenter.NO_ACCESS;
        this.memberState = null;
    }

    /** The submit button is enabled only when both numbers are complete. */
    public void validateInput(String[] pidDigits, String[] securityCodeDigits) {
        if (callback != null) {
            // The digit boxes are joined before counting, so fifteen one-digit boxes make a
            // 15-character ID; any other length disables the button.
            callback.toggleButtonEnabled(String.join("", pidDigits).length() == PID_LENGTH
                    && String.join("", securityCodeDigits).length() == SECURITY_CODE_LENGTH);
        }
    }

    public void registerCard(String pid, String securityCode) {
        if (callback == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Checked again here, so a wrong length never reaches the key request.
        if (pid.length() != PID_LENGTH || securityCode.length() != SECURITY_CODE_LENGTH) {
            callback.onError(ErrorCodeMapper.ResultCode.INPUT_ERROR_DIALOG);
            return;
        }
        // The key request's second value is null; pid and securityCode travel in the callback for
        // the next step.
        apiService.requestInBackground(ApiService.ApiMethod.KMS_CREATE_KEY,
                new KMSRequest(userRepository.getUUID(), null),
                new ApiForwardCallback(this, apiService, callback, accessListener, true, true,
                        ApiService.ApiMethod.KMS_CREATE_KEY, pid, securityCode));
    }

    /** The new data key encrypts the card ID and security code for the member-state check. */
    void handleKmsResponse(KMSResponse response, String pid, String securityCode) {
        // The plain data key comes back Base64-encoded and is decoded to raw bytes before it is
        // used as the cipher key.
        ByteBuffer key = ByteBuffer.wrap(Base64.decode(response.getPlainText(), Base64.DEFAULT));
        CheckMemberStateRequest request = new CheckMemberStateRequest(userRepository.getUUID(),
                cipherHelper.encrypt(pid, key), cipherHelper.encrypt(securityCode, key), response.getCipherTextBlob());
        apiService.requestInBackground(ApiService.ApiMethod.CHECK_MEMBER_STATE, request,
                new CheckMemberStateCallback(this, apiService, callback, accessListener, true, true,
                        ApiService.ApiMethod.CHECK_MEMBER_STATE));
    }

    /** The member is known: the data key of the answer is decrypted to read the member's PID. */
    public void onMemberStateChecked(CheckMemberStateResponse response) {
        this.memberState = response;
        apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY,
                cipherHelper.buildKmsRequest(context, response.getEncDataKey()),
                new ResponseCallback(this, apiService, callback, accessListener, true, true,
                        ApiService.ApiMethod.KMS_DECRYPT_KEY));
    }

    void notifyResponse(KMSResponse response) {
        CheckMemberStateResponse state = memberState;
        // Nothing is stored without a member-state answer or a view, so an answer arriving after
        // releaseResources or detachView changes nothing.
        if (state == null || callback == null) {
            return;
        }
        // The PID is decrypted with the plain key. The encrypted PID and data key are stored as
        // well, before the view moves to the login screen for the answer's type.
        userRepository.setPID(cipherHelper.decryptWithKey(response.getPlainText(), state.getEncPid()));
        userRepository.setEncPid(state.getEncPid());
        userRepository.setEncDataKey(state.getEncDataKey());
        callback.moveToLogin(state.getType());
    }

    void handleError(ApiService.ApiMethod method, BaseView view) {
        // When the view is gone, the error is dropped.
        if (view != null) {
            reportError(method, view);
        }
    }

    public void openExternalUrl(String url) {
        if (callback != null) {
            callback.moveToWebBrowser(url);
        }
    }

    public void goBack() {
        if (callback != null) {
            callback.moveToBackStack(null);
        }
    }

    public void logInputError(String screenName) {
        analyticsListener.trackError(screenName, ErrorCodeMapper.ResultCode.INPUT_ERROR_DIALOG.name());
    }
}
