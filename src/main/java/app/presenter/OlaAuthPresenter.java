/*
 * Drives a login screen that authenticates a member through an auth API using a PIN, card, device
 * and ID number, and publishes a device UUID when none is stored. sendOlaAuth starts the request
 * and routes the result to handleOlaAuthResponse or handleOlaAuthError. Those handlers either
 * finish the login through onLoginSucceeded or tell the view which error to show. Failures are
 * recorded in errorState, and the retry entry points pass through dispatchPending, which reads and
 * clears that state to pick the retry. setContract and setAccessListener must be called before any
 * request, because nearly every handler throws IllegalStateException when either is null.
 */
package app.presenter;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;
import app.util.ErrorCodeMapper;
import app.util.ErrorLogger;
import app.util.SharedPrefs;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.CacheExpiry;
import app.api.ApiService;
import app.callback.PontaIdLoginView;
import app.common.Screen;
import app.common.ScreenRoute;
import app.common.ScreenTransition;
import app.listener.AccessListener;
import app.login.ApiErrorException;
import app.login.ErrorCode;
import app.login.LoginHelper;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import jp.zenrador.myponta.data.entity.apientity.OlaAuthRequest;
import jp.zenrador.myponta.data.entity.apientity.OlaAuthResponse;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDRequest;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDResponse;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;

import retrofit2.HttpException;

public class OlaAuthPresenter extends BasePresenter {
    private final UserRepository userRepository;
    private final OlaAuthApi olaAuthApi;
    private final AdjustEventLogger tracker;
    private final CompositeAnalyticsListener eventLogger;
    private final ScreenViewLogger screenLogger;
    private final ScreenOperationLogger eventTracker;
    private final PublishUUIDApi publishUUIDApi;
    private final Context context;
    private final NotificationRepository notificationRepository;
    private final ConversionLogger completionNotifier;
    private final AppUserRepository appUserRepository;
    /**
     * Set from the request on every auth response, success or failure. It is stored as the OLA pid
     * on success and returned in hyphenated form by getPid.
     */
    String pid;

    /**
     * The last failure kind, written by notifyError and by the publish-UUID handlers.
     * dispatchPending reads it once and clears it, and null means no failure is pending.
     */
    ErrorState errorState;

    /**
     * Holds the auth and UUID subscriptions. clear() disposes them but leaves the container
     * usable, so new requests can still be added after detach or disposeAll.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The view that receives navigation and error calls. It is null until setContract is called
     * and becomes null again after detach.
     */
    private PontaIdLoginView contract;
    private AccessListener accessListener;
    /**
     * Only stored by setLocked and returned by isLocked; no other method in this class reads it.
     */
    private boolean locked = false;

    public OlaAuthPresenter(Context context,
        UserRepository userRepository,
        OlaAuthApi olaAuthApi,
        AdjustEventLogger tracker,
        CompositeAnalyticsListener eventLogger,
        ScreenViewLogger screenLogger,
        ScreenOperationLogger eventTracker,
        PublishUUIDApi publishUUIDApi,
        NotificationRepository notificationPreferences,
        ConversionLogger completionNotifier,
        AppUserRepository appUserRepository) {
        this.context = context;
        this.userRepository = userRepository;
        this.olaAuthApi = olaAuthApi;
        this.tracker = tracker;
        this.eventLogger = eventLogger;
        this.screenLogger = screenLogger;
        this.eventTracker = eventTracker;
        this.publishUUIDApi = publishUUIDApi;
        this.notificationRepository = notificationPreferences;
        this.completionNotifier = completionNotifier;
        this.appUserRepository = appUserRepository;

    }

    public void clearAccessListener() {
        accessListener = null;
    }

    /**
     * Disposing first stops delivery to in-flight callbacks, most of which throw when contract is
     * null, before the view reference is dropped. accessListener is left in place;
     * clearAccessListener removes it separately.
     */
    public void detach() {
        if (disposables != null) disposables.clear();
        contract = null;
    }

    public String getPid() {
        return AppUtils.formatCardHyphenated(pid);
    }

    public void updateSecurityCodeInput(final boolean hasSecurityCode) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.setSecurityCodeInputState(hasSecurityCode);
    }

    public void goToOlaLoginTop() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.moveToOlaLoginTop();
    }

    /**
     * The same URL literal feeds the analytics log and the browser. A MalformedURLException only
     * skips the analytics call, and the browser still opens. isError selects the error-screen
     * analytics ID and route.
     */
    public void openMembershipFaq(boolean isError) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        try {
            URL u = new URL("https://faq.loyalty.example/answer/65e057adcf1d00d6069107d3/?query=%E4%BC%9A%E5%93%A1%E6%83%85%E5%A0%B1%E7%99%BB%E9%8C%B2");
            eventLogger.trackInfoDetail(isError ? "P990059" : "PK10026", null, u);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        eventTracker.logSelect(isError ? ScreenRoute.OLA_AUTH_ERROR_MORE_DETAILS.getRoute() : ScreenRoute.OLA_AUTH_MORE_DETAILS.getRoute());
        contract.moveToWebBrowser("https://faq.loyalty.example/answer/65e057adcf1d00d6069107d3/?query=%E4%BC%9A%E5%93%A1%E6%83%85%E5%A0%B1%E7%99%BB%E9%8C%B2");
    }

    /**
     * Navigates only when the pending error is an auth error. With a publish-UUID error or no
     * error the call does nothing, and the pending state is cleared in every case.
     */
    public void goToPlacardStatusSelect() {
        dispatchPending(
            () -> {
                if (contract == null) throw new IllegalStateException("mContractがnullになっています");
                contract.moveToPlacardStatusSelect();
            },
            () -> {});
    }

    /**
     * Runs only after an auth error. It sets the skip flag and then completes the login with the
     * pid taken from the failed attempt, since handleOlaAuthResponse stores pid before checking
     * the result.
     */
    public void skipServiceStopError() {
            dispatchPending(
                    () -> {
                        userRepository.setShouldSkipServiceStopError(true);
                        onLoginSucceeded();
                        },
                    () -> {});
    }

    /**
     * Retries whatever failed last. After an auth error the request is sent again; after a
     * publish-UUID error a UUID is published if none is stored; with nothing pending nothing
     * happens.
     */
    public void loginWithOla(String pinCode, String card, String device, String pid) {
        dispatchPending(
                () -> sendOlaAuth(pinCode, card, device, pid),
                () -> {
                    publishUuidIfEmpty();
                });
    }

    /**
     * Sends without consulting or clearing errorState, unlike loginWithOla.
     */
    public void trackAndLoginOla(String pinCode, String card, String device, String pid, boolean isError) {
        eventTracker.logSelect(isError ? ScreenRoute.OLA_AUTH_ERROR_OLA_LOGIN.getRoute() : ScreenRoute.OLA_AUTH_OLA_LOGIN.getRoute());
        sendOlaAuth(pinCode, card, device, pid);
    }

    public void onIdLoginClicked(boolean isError) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        eventTracker.logSelect(isError ? ScreenRoute.OLA_AUTH_ERROR_PONTA_LOGIN.getRoute() : ScreenRoute.OLA_AUTH_PONTA_LOGIN.getRoute());
        contract.moveToSelectRecruitKddiLogin();
    }

    public void showMemberIdHelp() {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        eventTracker.logSelect(ScreenRoute.OLA_AUTH_HOWTO_PONTAID.getRoute());
        contract.showWhatIsPontaIdDialog();
    }

    /* Validations */
    boolean isValidInputs(String[] inputs) {
        // Expects at least three non-null elements, the first exactly four characters long. For
        // example, {"1990","1","5"} passes and {"90","1","5"} fails.
        return inputs[0].length() == 4 && inputs[1].length() >= 1 && inputs[2].length() >= 1;
    }

    boolean isNotEmpty(String tempCardInput) {
        return !tempCardInput.isEmpty();
    }

    boolean isFifteenDigits(String tmpPid) {
        return tmpPid.length() == 15;
    }

    /**
     * When isNoPhone is true, the phone text is never read. Otherwise it must be exactly seven
     * characters long.
     */
    boolean isValidNumber(String tempPhoneInput, boolean isNoPhone) {
        return isNoPhone || tempPhoneInput.length() == 7;
    }

    /* 認可処理 */
    void sendOlaAuth(String pinCode, String card, String device, String pid) {
        // Checked before the listener is notified and before the subscription is added, so a
        // missing listener fails fast with no request in flight.
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }

        // An empty card value is replaced with a fixed seven-character literal before the request
        // is built.
        if (card.isEmpty()) card = "0000000";
        // The UUID is read at send time, so it is whatever getUUID holds when this method runs.
        final OlaAuthRequest request = new OlaAuthRequest(userRepository.getUUID(), pinCode, card, pid, device);

        // Every start is paired with a finish: true from the response handler and false from the
        // error handler. After 30 seconds the timeout emits an error that reaches
        // handleOlaAuthError as a non-HTTP failure.
        accessListener.onStartAccess(true);
        disposables.add(olaAuthApi.olaAuth(request)
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> handleOlaAuthResponse(request, response),
                        error -> handleOlaAuthError(error))
                );
    }

    /**
     * Checks run in a fixed order: success, blank error code, input-error codes, lock code, a
     * mapped error screen, the buildError result, then a fallback. Only the branches that end in
     * notifyError set errorState, so after the input-error, lock or error-screen branches the
     * retry entry points do nothing.
     */
    void handleOlaAuthResponse(OlaAuthRequest request, OlaAuthResponse response) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        if(accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");
        accessListener.onFinishAccess(true);
        // Stored before the result check, so a failed attempt also replaces pid.
        pid = request.getPid();
        if (response.getResult() == OlaAuthResponse.RESULT.SUCCESS) {
            onLoginSucceeded();
            return;
        }
        final String errorCode = response.getErrorCode();
        if (AppUtils.isBlank(errorCode)) {
            notifyError(ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
            return;
        }
        final ErrorCode errorCode1 = ErrorCode.fromCode(errorCode);
        final LoginTopFragment.OlaErrorScreen destination = LoginTopFragment.OlaErrorScreen.getOlaErrorScreen(errorCode1);
        final ErrorCodeMapper.ResultCode resultCode = buildError(getModelClass(), ApiService.ApiMethod.OLA_AUTH, errorCode);
        // EOS4000007 and EOS5000002 show the input error state so the entries can be corrected
        if (errorCode1.equals(ErrorCode.EOS4000007) || errorCode1.equals(ErrorCode.EOS5000002)) {
            contract.showInputError();
            showLoginError(null, true);
        } else if (errorCode1.equals(ErrorCode.EOS5000036) ) {
            contract.showAccountLockDialog();
        } else if (destination != null) {
            contract.moveToLoginTopOnError(destination);
        } else if (resultCode != null) {
            notifyError(resultCode);
        } else {
            notifyError(ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
        }
    }

    /**
     * Resets three cache expiry times and deletes the stored last-success time and encrypted pids.
     * It then stores the pid, saves OLA_LOGGEDIN, logs the completion and navigates home. It is
     * reached from a successful response and from skipServiceStopError.
     */
    void onLoginSucceeded() {
        CacheExpiry.resetProfileTime(context);
        CacheExpiry.resetMemberTypeTime(context);
        appUserRepository.deleteLastSuccessTime();
        appUserRepository.deleteEncPids();
        CacheExpiry.resetUserStateRegisterTime(context);
        userRepository.setOlaPid(pid);
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.OLA_LOGGEDIN);
        finishOlaLogin();
        contract.moveToOlaHome();
    }

    /**
     * Maps transport failures. For example, HTTP 429 or 504 gives OLA_AUTH_CONCENTRATED_ACCESS,
     * HTTP 500 gives COMMUNICATION_NOT_LOGGED_IN, and a timeout or any non-HTTP error also gives
     * COMMUNICATION_NOT_LOGGED_IN.
     */
    void handleOlaAuthError(Throwable error) {
        if (accessListener == null) throw new IllegalStateException("mAccessListenerがnullになっています");
        accessListener.onFinishAccess(false);
        ErrorCodeMapper.ResultCode resultCode;
        if (error instanceof HttpException) {
            HttpException httpError = (HttpException)error;
            if (httpError.code() == 504 || httpError.code() == 429) {
                resultCode = ErrorCodeMapper.ResultCode.OLA_AUTH_CONCENTRATED_ACCESS;
            } else {
                resultCode = ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN;
            }
        } else {
            resultCode = ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN;
        }
        notifyError(resultCode);
    }

    /**
     * For example, a 15-character pid, isNoPhone true, a non-empty security code and a date of
     * birth {"1990","1","1"} enable the button. A 14-character pid disables it regardless of the
     * other fields.
     */
    public void updateNextButton(String tmpPid, String tmpPhone, boolean isNoPhone, String tmpSecurity, String[] dob) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        contract.toggleNextButtonEnabled(isFifteenDigits(tmpPid)
                && isValidNumber(tmpPhone, isNoPhone)
                && isNotEmpty(tmpSecurity)
                && isValidInputs(dob));
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and in either case the legacy UUID from
     * SharedPrefs is sent instead of the stored public UUID.
     */
    Completable getPublicUuidSingle() {
        if (TextUtils.isEmpty(userRepository.getPublicUUID())) {
            return publishUUID(SharedPrefs.getLegacyUuid(context));
        }
        return publishUUID(userRepository.getPublicUUID());
    }

    Completable publishUUID(String legacyUuid) {
        ApiService.ApiMethod apiMethod = ApiService.ApiMethod.PUBLISH_UUID;
        final PublishUUIDRequest request = new PublishUUIDRequest("000010001", "6.27.1", legacyUuid);
        // Nothing is sent until the returned Completable is subscribed. The handlers run on the
        // main thread, and the response value is discarded once they have run.
        return Completable.fromSingle(publishUUIDApi.getApiSingle(request)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(response -> handlePublishUuidResponse(apiMethod, response))
            .doOnError(error -> handlePublishUuidError(apiMethod, error)));
    }

    /**
     * A null result from buildError means success, and both returned UUIDs are stored. Otherwise
     * the error is shown and then thrown. Throwing inside doOnSuccess turns the stream into an
     * error, which handlePublishUuidError then sees.
     */
    void handlePublishUuidResponse(ApiService.ApiMethod apiMethod, PublishUUIDResponse response) throws ApiErrorException {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        final ErrorCodeMapper.ResultCode resultCode = buildError(getModelClass(), apiMethod, response.getErrorCode());
        if (resultCode == null) {
            userRepository.setUUID(response.getUuid());
            userRepository.setPublicUUID(response.getPublicUUID());
            return;
        }
        errorState = ErrorState.PUBLISH_UUID_ERROR;
        contract.onError(resultCode);
        throw new ApiErrorException(response.getErrorCode());
    }

    void handlePublishUuidError(ApiService.ApiMethod apiMethod, Throwable error) {
        // An ApiErrorException was already shown by handlePublishUuidResponse, so returning here
        // keeps the view from reporting the same failure twice.
        if (error instanceof ApiErrorException) return;
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        errorState = ErrorState.PUBLISH_UUID_ERROR;
        // Network and HTTP failures are reported through the base class rather than through
        // contract.onError.
        reportError(apiMethod, contract);
    }

    public void publishUuidIfEmpty() {
        // Does nothing when a UUID is already stored.
        if (!TextUtils.isEmpty(userRepository.getUUID())) return;
        Completable publishSingle = getPublicUuidSingle()
                .doOnSubscribe(disposable -> onPublishUuidStart(disposable))
                .doOnComplete(() -> accessListener.onFinishAccess(true))
                .doOnError(error -> onPublishUuidAbort(error));
        // The error consumer swallows failures that were already reported, so RxJava does not pass
        // them to its global error handler as unhandled.
        disposables.add(publishSingle.subscribe(() -> {}, error -> ignoreError(error)));
    }

    void onPublishUuidStart(Disposable disposable) {
        accessListener.onStartAccess(true);
    }

    void onPublishUuidAbort(Throwable error) {
        accessListener.onFinishAccess(false);
    }

    static void ignoreError(Throwable error) {}

    public void resetSkipServiceStopError() {
        userRepository.setShouldSkipServiceStopError(false);
    }

    /**
     * Only on the first OLA login is the Adjust event sent, with public_uuid set to "undefined"
     * when blank, and then the flag is set so later logins skip it. The conversion is logged on
     * every login.
     */
    void finishOlaLogin() {
        if (userRepository.isOlaFirstLogin()) {
            final AdjustEvent event = new AdjustEvent("tc1pd7");
            final String publicUuid = userRepository.getPublicUUID();
            Adjust.addSessionCallbackParameter("public_uuid", AppUtils.isBlank(publicUuid) ? "undefined" : publicUuid);
            Adjust.trackEvent(event);
            tracker.logSuccessEvent(AdjustEventLogger.AdjustEvent.TRACK_EVENT);
            userRepository.setOlaFirstLoginFlag();
        }
        completionNotifier.logConversion(ConversionLogger.ConversionEvent.OLA_COMP);
    }

    /**
     * Logs an error (analytics and screen logger).
     *
     * @param errorCode  error code.
     * @param isOlaError  true to log it as the error screen.
     */
    public void showLoginError(final String errorCode, boolean isOlaError) {
        // errorCode may be null, as it is when called from the input-error branch.
        eventLogger.trackSubmit(isOlaError ? "P990059" : "PK10026", errorCode);
        screenLogger.logScreen(isOlaError ? Screen.OLA_AUTH_ERROR.getScreenInfo() : Screen.OLA_AUTH.getScreenInfo());
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * The only place that records OLA_AUTH_ERROR, so only failures routed through here enable the
     * auth-retry branch of dispatchPending.
     */
    void notifyError(ErrorCodeMapper.ResultCode resultCode) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        errorState = ErrorState.OLA_AUTH_ERROR;
        contract.onError(resultCode);
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setContract(PontaIdLoginView contract) {
        this.contract = contract;
    }

    /**
     * Unlike detach, this keeps contract, so the view remains attached.
     */
    public void disposeAll() {
        disposables.clear();
    }

    public void clearNotificationIfTargeted(boolean startedFromNotification, boolean isOlaFirstLogin) {
        boolean isTargeted = notificationRepository.isTargetScreen(ScreenTransition.OLA_AUTH);
        // Notification elements are cleared only when all three conditions hold.
        if (startedFromNotification && isOlaFirstLogin && isTargeted) {
            notificationRepository.clearNotificationElements();
        }
    }

    enum ErrorState {
        OLA_AUTH_ERROR, PUBLISH_UUID_ERROR;
    }

    /**
     * Follows the same pattern as openMembershipFaq: the analytics log is skipped on a malformed
     * URL and the browser still opens.
     */
    public void openCustomerCenter(boolean isError) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        try {
            URL u = new URL("https://faq.loyalty.example/answer/6423bd4559a254defaf431fa/?search=true");
            eventLogger.trackInfoDetail(isError ? "P990059" : "PK10026", null, u);
        } catch (MalformedURLException e) {
            ErrorLogger.logException(e);
        }
        eventTracker.logSelect(isError ? ScreenRoute.OLA_AUTH_ERROR_CUSTOMER_CENTER.getRoute() : ScreenRoute.OLA_AUTH_CUSTOMER_CENTER.getRoute());
        contract.moveToWebBrowser("https://faq.loyalty.example/answer/6423bd4559a254defaf431fa/?search=true");
    }

    // Runs the action for the last recorded error and clears it
    void dispatchPending(Runnable ifOlaAuthError, Runnable ifPublishUuidError) {
        // Clearing before running means that an error recorded later by the retry it starts is
        // kept for the next dispatch rather than wiped.
        ErrorState lastError = errorState;
        errorState = null;
        if (lastError == null) {
            // No errors to track
        } else if (lastError == ErrorState.OLA_AUTH_ERROR) {
            ifOlaAuthError.run();
        } else {
            ifPublishUuidError.run();
        }
    }

    /**
     * Logs the route chosen by isError and then returns the view to the login top screen.
     */
    public void loginWithOlb(boolean isError) {
        if (contract == null) throw new IllegalStateException("mContractがnullになっています");
        eventTracker.logSelect(isError ? ScreenRoute.OLA_AUTH_ERROR_OLB_LOGIN.getRoute() : ScreenRoute.OLA_AUTH_OLB_LOGIN.getRoute());
        contract.moveToLoginTop();
    }
}
