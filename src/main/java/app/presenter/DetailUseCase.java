/*
 * Drives the login web flow in steps tracked by LoginStep. The fragment sets the step as pages
 * change, and the step chooses the close dialog text and whether the connect page is filled in.
 * requestLogin sends the auth-complete request with its callback, and decryptPid stores the
 * encrypted PID and key and asks for the key to be decrypted through KmsDecryptCallback.
 * onLoginSucceeded and moveToNextScreen close the flow, and the OLB PID in UserRepository decides
 * both the connect URL and the next screen.
 */
package app.presenter;

import android.content.Context;

import analytics.AdjustEventLogger;
import analytics.LoginLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.callback.PidConnectView;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.AnalyticsEventRegistry;
import app.util.AnalyticsLogger;

import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.entity.apientity.KddiAuthCompleteRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;

/**
 * au ID login (LoginAuFragment): the VTKT from the au login page completes the KDDI auth; the
 * linked PID comes back encrypted and is decrypted with its data key. Without a linked PID the
 * Ponta ID connect page opens, filled in with the OLB card of an OLB member.
 */
public class DetailUseCase extends ErrorHandlingPresenter {

    public enum LoginStep {
        /** The au ID login page is showing. */
        LOGIN_URL_WEB,
        /** The Ponta ID connect page is showing. */
        PID_CONNECT_WEB,
        /** The PID is being decrypted. */
        KMS_API
    }

    /**
     * Path piece that onUrlChanged uses to recognise the connect input page.
     */
    static final String CONNECT_INPUT_PATH = "/connect";

    final Context context;
    final UserRepository userRepository;
    final InfoRepository infoRepository;
    final ImportantRepository importantRepository;
    final AdjustEventLogger adjustEventLogger;
    final LoginLogger loginLogger;
    final UserStateRegisterRepository userStateRegisterRepository;
    final UserStateRegisterApi userStateRegisterApi;
    final AppUserRepository appUserRepository;
    /**
     * This presenter's own helper; decryptPid uses the helper passed to it instead.
     */
    final CipherHelper cipherHelper = new CipherHelper();

    PidConnectView contract;
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    /**
     * Starts on the login page step, so until setLoginStep is called the close dialog asks about
     * the login.
     */
    private LoginStep loginStep = LoginStep.LOGIN_URL_WEB;
    /**
     * The last VTKT given to saveVtkt or requestLogin.
     */
    private String vtkt;

    public DetailUseCase(Context context, UserRepository userRepository, InfoRepository infoRepository,
                         ImportantRepository importantRepository, AdjustEventLogger adjustEventLogger,
                         LoginLogger loginLogger, UserStateRegisterRepository userStateRegisterRepository,
                         UserStateRegisterApi userStateRegisterApi, AppUserRepository appUserRepository) {
        this.context = context;
        this.userRepository = userRepository;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.adjustEventLogger = adjustEventLogger;
        this.loginLogger = loginLogger;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.appUserRepository = appUserRepository;
    }

    public void attachView(PidConnectView view) {
        this.contract = view;
    }

    public void detachView() {
        this.contract = null;
    }

    public void attachBaseView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachBaseView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public LoginStep getLoginStep() {
        return loginStep;
    }

    public void setLoginStep(LoginStep loginStep) {
        this.loginStep = loginStep;
    }

    public void saveVtkt(String vtkt) {
        this.vtkt = vtkt;
        // Also stored in UserRepository, so code outside this presenter can read it.
        userRepository.setVtkt(vtkt);
    }

    /** Closing the au login and closing the connect page ask different questions. */
    public int getCloseConfirmMessageId(Context context) {
        return loginStep == LoginStep.LOGIN_URL_WEB ? R.string.confirm_login_au : R.string.confirm_login_au_id;
    }

    /** An OLB member's connect page is prefilled when the card is to be linked. */
    public String getPontaIdConnectUrl(boolean isPidConnect) {
        // Without a valid OLB PID the plain connect URL is used and isPidConnect is ignored.
        if (!UserRepository.isValidPid(userRepository.getOlbPid())) {
            return LoginAuFragment.PONTA_ID_CONNECT_URL;
        }
        return isPidConnect ? LoginAuFragment.PONTA_ID_CONNECT_OLB_CARD_EXIST_URL : LoginAuFragment.PONTA_ID_CONNECT_OLB_CARD_NOT_EXIST_URL;
    }

    public void requestLogin(String vtkt) {
        this.vtkt = vtkt;
        ApiService apiService = ApiService.getInstance();
        // The view and access listener attached now go to the callback; retryLogin sends the same
        // request again with the VTKT it is given.
        apiService.requestInBackground(ApiService.ApiMethod.KDDI_AUTH_COMPLETE, new KddiAuthCompleteRequest(userRepository.getUUID(), vtkt),
                new KddiAuthCallback(this, apiService, contract, accessListener, true, true, ApiService.ApiMethod.KDDI_AUTH_COMPLETE));
    }

    public void retryLogin(String vtkt) {
        requestLogin(vtkt);
    }

    /** The member is logged in with au ID, so the VTKT goes with the member's requests from now on; the profile is read anew. */
    public void onLoginSucceeded(Context context) {
        loginLogger.logLogin();
        // Both cache times, member type included, are reset before the login status is saved.
        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetMemberTypeTime(context);
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.AU_LOGGEDIN);
    }

    /** After the au login (KDDI auth done, PID stored): a temporary member's card is integrated first, others go to the member host. */
    public void moveToNextScreen() {
        if (contract == null) {
            return;
        }
        // Uses the same OLB PID test as getPontaIdConnectUrl, so a member who got the OLB connect
        // page goes on to card integration.
        if (UserRepository.isValidPid(userRepository.getOlbPid())) {
            contract.moveToCardIntegration();
        } else {
            contract.moveToMemberScreen();
        }
    }

    void decryptPid(CipherHelper cipherHelper, String encDataKey, String encPid) {
        // Stored before the decrypt request, so the encrypted values are kept even if decrypting
        // fails.
        userRepository.setEncPid(encPid);
        userRepository.setEncDataKey(encDataKey);
        ApiService apiService = ApiService.getInstance();
        apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY, cipherHelper.buildKmsRequest(context, encDataKey),
                new KmsDecryptCallback(this, apiService, accessListener, true, true, cipherHelper, encPid, ApiService.ApiMethod.KMS_DECRYPT_KEY));
    }

    public void sendLoginPageLog(boolean afterLoggedIn, String url) {
        AnalyticsLogger.getInstance().logScreenEventWithUrl(url, this, afterLoggedIn
                ? AnalyticsEventRegistry.ScreenKey.LOGIN_AU_WEBVIEW_FOR_VTKT
                : AnalyticsEventRegistry.ScreenKey.LOGIN_AU_WEBVIEW_FOR_LOGIN);
    }

    public void sendPidConnectPageLog(String url) {
        AnalyticsLogger.getInstance().logScreenEventWithUrl(url, this, AnalyticsEventRegistry.ScreenKey.LINK_PONTA_AU_WEBVIEW);
    }

    /** On the connect input page an OLB member's card ID and security code are filled in. */
    public void onUrlChanged(String url) {
        // Every condition must hold: a view, the connect step, a URL containing /connect and an
        // OLB login. For example, a /connect URL seen during the login step is ignored.
        if (contract == null || loginStep != LoginStep.PID_CONNECT_WEB || url == null || !url.contains(CONNECT_INPUT_PATH)
                || !LoginHelper.isOlbLoggedIn(userRepository)) {
            return;
        }
        // The PID and the security code are filled into the page by two separate scripts.
        contract.evaluatePidInputJavascript(userRepository.getOlbPid());
        contract.evaluateSecurityCodeInputJavascript(userRepository.getOlbSecurityCode());
    }
}
