/*
 * Runs a provider web login in two phases. The public startLogin stores a fresh random CSRF token
 * and sends a START_LOGIN request in the background, with a callback that holds this presenter.
 * completeLogin stores the encrypted PID and data key, then sends a KMS decrypt request whose
 * callback holds the CipherHelper, encrypted PID, provider and context. The package-private
 * startLogin overload finishes the login once a plain PID is known: it saves the PID, logs the
 * login, resets cache times, records the login status and routes the view. The host attaches and
 * detaches the view and the access listener; when no view is attached, navigation is skipped but
 * the stored state still changes.
 */
package app.presenter;

import android.content.Context;

import java.util.UUID;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.LoginLogger;

import app.api.ApiService;
import app.api.CacheExpiry;
import app.api.CipherHelper;
import app.callback.LoginView;
import app.listener.AccessListener;
import app.login.LoginHelper;

import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * Ponta web login (LoginFragment): asks the server for the login page of a provider with a fresh
 * CSRF token; when the page completes, the data key is decrypted, the member's PID stored and the
 * next screen opened.
 */
public class ImportantUseCase extends ErrorHandlingPresenter {

    final Context context;
    final UserRepository userRepository;
    final InfoRepository infoRepository;
    final ImportantRepository importantRepository;
    final AdjustEventLogger adjustEventLogger;
    final LoginLogger loginLogger;
    final UserStateRegisterRepository userStateRegisterRepository;
    final UserStateRegisterApi userStateRegisterApi;
    final AppUserRepository appUserRepository;
    final ConversionLogger conversionLogger;

    LoginView contract;
    /**
     * Starts as BasePresenter.NO_ACCESS, and detachBaseView puts that back, so the field is never
     * null unless null is passed in; each request captures whatever listener is set when it is
     * sent.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;

    public ImportantUseCase(Context context, UserRepository userRepository, InfoRepository infoRepository,
                            ImportantRepository importantRepository, AdjustEventLogger adjustEventLogger,
                            LoginLogger loginLogger, UserStateRegisterRepository userStateRegisterRepository,
                            UserStateRegisterApi userStateRegisterApi, AppUserRepository appUserRepository,
                            ConversionLogger conversionLogger) {
        this.context = context;
        this.userRepository = userRepository;
        this.infoRepository = infoRepository;
        this.importantRepository = importantRepository;
        this.adjustEventLogger = adjustEventLogger;
        this.loginLogger = loginLogger;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.appUserRepository = appUserRepository;
        this.conversionLogger = conversionLogger;
    }

    public void attachView(LoginView view) {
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

    /**
     * Writes the given token into the repository, replacing whichever token the last startLogin
     * stored.
     */
    public void restoreCsrfToken(String csrfToken) {
        userRepository.setCsrfToken(csrfToken);
    }

    public void onToolbarBackPressed() {
        if (contract != null) {
            contract.moveToBackStack(null);
        }
    }

    /** Asks for the provider's login page; the new CSRF token is checked when the page completes. */
    public void startLogin(StartLoginRequest.ProviderID providerID) {
        // Every call makes a new random token, so calling startLogin twice overwrites the first
        // token before its page completes.
        String csrfToken = UUID.randomUUID().toString();
        userRepository.setCsrfToken(csrfToken);
        String uuid = userRepository.getUUID();
        ApiService apiService = ApiService.getInstance();
        // The repository's UUID fills both of the first two request arguments.
        apiService.requestInBackground(ApiService.ApiMethod.START_LOGIN, new StartLoginRequest(uuid, uuid, providerID, csrfToken),
                new StartLoginCallback(this, apiService, accessListener, true, ApiService.ApiMethod.START_LOGIN));
    }

    /** The login page gave the encrypted PID and data key: the key is decrypted first. */
    public void completeLogin(Context context, String encDataKey, StartLoginRequest.ProviderID providerID, String encPid) {
        // Both encrypted values are stored before decryption is requested, so they stay in the
        // repository even if the KMS call fails.
        userRepository.setEncPid(encPid);
        userRepository.setEncDataKey(encDataKey);
        // The helper that builds the request is the same instance passed to the callback, so the
        // response is handled by the helper that produced the request.
        CipherHelper cipherHelper = new CipherHelper();
        ApiService apiService = ApiService.getInstance();
        apiService.requestInBackground(ApiService.ApiMethod.KMS_DECRYPT_KEY, cipherHelper.buildKmsRequest(context, encDataKey),
                new KmsStartLoginCallback(this, apiService, accessListener, true, true, cipherHelper, encPid, providerID, context,
                        ApiService.ApiMethod.KMS_DECRYPT_KEY));
    }

    /** The member's PID is known: the login is recorded, the profile is read anew, and the next screen opens. */
    void startLogin(StartLoginRequest.ProviderID providerID, String pid, Context context) {
        userRepository.setPID(pid);
        loginLogger.logLogin();
        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetMemberTypeTime(context);
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.LOGGEDIN);
        // Only the PERSONAL provider also logs the REGIST_COMP_RID conversion; other providers log
        // just the login.
        if (providerID == StartLoginRequest.ProviderID.PERSONAL) {
            conversionLogger.logConversion(ConversionLogger.ConversionEvent.REGIST_COMP_RID);
        }
        // Everything above runs before this check, so a detached view still ends logged in, with
        // cache times reset, but nothing navigates.
        if (contract == null) {
            return;
        }
        // A valid stored OLB PID sends the user to card integration; otherwise the next screen
        // opens.
        if (UserRepository.isValidPid(userRepository.getOlbPid())) {
            contract.moveToCardIntegration();
        } else {
            contract.moveToNext();
        }
    }
}
