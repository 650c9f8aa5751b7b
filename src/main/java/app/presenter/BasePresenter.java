/*
 * Holds the login hand-off state that the token callbacks (handleBravovelUrl, handleAuthToken,
 * handleAuPayToken) feed, and turns it into navigation calls on the attached LogoutView2. A URL
 * from handleBravovelUrl is parked in pendingBravovelUrl and released only by startLoginAu, which
 * attachView also calls. Delivering the URL before or after the screen attaches therefore ends in
 * a single navigation. performLogout either shows the default dialog or runs a connect check
 * through ApiService. clearLoginState wipes the local login fields and may send a user delete
 * request, whose subscription lives in disposables until detachView.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.api.ApiService;
import app.callback.LogoutView2;
import app.callback.MaintenanceNoticeView;
import app.listener.AccessListener;
import app.login.LoginHelper;
import app.util.AppUtils;
import app.util.CompositeAnalyticsListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckRequest;
import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * Presenter shared by every BaseFragment: au ID / au PAY token hand-off, logout, maintenance
 * transitions and the texts of the error card. Screen presenters extend it for the error mapping
 * of ErrorHandlingPresenter.
 */
public class BasePresenter extends ErrorHandlingPresenter {

    /**
     * Compared with equals in handleBravovelUrl: a value equal to this sets authTokenFailed and is
     * never parked as a URL.
     */
    static final String AUTH_TOKEN_FAILED = "getAuthToken_failed";

    /**
     * Set only by the full constructor; the protected no-arg constructor leaves this and the other
     * collaborators null, which is why attachActivity checks analyticsListener.
     */
    Context context;
    UserRepository userRepository;
    NotificationRepository notificationRepository;
    ApiService apiService;
    UserStateRegisterRepository userStateRegisterRepository;
    UserStateRegisterApi userStateRegisterApi;
    PontaResearchApi pontaResearchApi;
    CompositeAnalyticsListener analyticsListener;

    /**
     * Null while no screen is attached; the navigation methods check it, except performLogout,
     * which throws instead.
     */
    LogoutView2 logoutView;
    MaintenanceNoticeView maintenanceView;
    Activity activity;
    /**
     * Holds only the user delete request from clearLoginState; detachView clears it, which cancels
     * a request still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * auLoginFlag makes startLoginAu choose moveToLoginAuPay over moveToLoginAu and is reset after
     * that one use; ridFirstLogin is passed along and is not reset there.
     */
    private boolean auLoginFlag;
    private boolean ridFirstLogin;
    private boolean authTokenFailed;
    /**
     * The URL waiting for a screen; it stays until startLoginAu consumes it or clearLoginState
     * drops it, and a null passed to handleBravovelUrl does not clear it.
     */
    private String pendingBravovelUrl;
    /**
     * Only 0 lets performLogout run the connect check; any other value goes straight to the
     * default dialog.
     */
    private int logoutType;

    protected BasePresenter() {
    }

    public BasePresenter(Context context, UserRepository userRepository, NotificationRepository notificationRepository,
                         ApiService apiService, UserStateRegisterRepository userStateRegisterRepository,
                         UserStateRegisterApi userStateRegisterApi, PontaResearchApi pontaResearchApi,
                         CompositeAnalyticsListener analyticsListener) {
        this.context = context;
        this.userRepository = userRepository;
        this.notificationRepository = notificationRepository;
        this.apiService = apiService;
        this.userStateRegisterRepository = userStateRegisterRepository;
        this.userStateRegisterApi = userStateRegisterApi;
        this.pontaResearchApi = pontaResearchApi;
        this.analyticsListener = analyticsListener;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        if (analyticsListener != null) {
            analyticsListener.setActivity(activity);
        }
    }

    public void attachView(LogoutView2 view) {
        this.logoutView = view;
        // A URL that arrived while no view was attached (onAttach after a process kill) is
        // handled as soon as the screen is there.
        startLoginAu();
    }

    public void attachCallbacks(MaintenanceNoticeView callbacks) {
        this.maintenanceView = callbacks;
    }

    /**
     * Only the view and the subscriptions go; pendingBravovelUrl and the flags survive, so a URL
     * parked before the screen left is still delivered on the next attachView.
     */
    public void detachView() {
        this.logoutView = null;
        disposables.clear();
    }

    public void detachCallbacks() {
        this.maintenanceView = null;
    }

    /** The error screen asked for the device UUID to be dropped, so the next start publishes anew. */
    public void clearUuid() {
        userRepository.setUUID(null);
    }

    /**
     * Stores the link as the pending target. A restart is needed when the link names a screen this
     * fragment does not show.
     */
    public boolean tryHandleAppLink(Uri appLink, Class<?> specificFragment) {
        // The link is stored even when false is returned, so it stays pending for this screen and
        // hasPendingPush can still see it. Example: a link naming specificFragment itself gives
        // false, meaning no restart.
        notificationRepository.setFromAppLink(appLink);
        return notificationRepository.hasValidTargetScreen() && !notificationRepository.isTargetClass(specificFragment);
    }

    /** Clears the local login state and asks the server to forget this user's state. */
    public void clearLoginState(boolean isOla) {
        // Local state is reset before any guard, so it is cleared even when no delete request goes
        // out.
        auLoginFlag = false;
        ridFirstLogin = false;
        pendingBravovelUrl = null;
        LoginHelper.clearLoginInProcess(userRepository);
        userRepository.setVtkt(null);
        // With no repository (no-arg constructor) or no pending delete need, no network call is
        // made.
        if (userStateRegisterRepository == null || !userStateRegisterRepository.needsUserDeleteApiRequest()) {
            return;
        }
        // isOla picks which builder makes the request; a null from either one ends the call
        // without a request.
        UserDeleteRequest request = isOla
                ? userStateRegisterRepository.createUserDeleteRequestOnOla()
                : userStateRegisterRepository.createUserDeleteRequest();
        if (request == null) {
            return;
        }
        // Runs on the io scheduler and answers on the main thread. Only a response whose
        // isApiSuccess is true marks the delete complete; a failed response or an error is dropped
        // without retry.
        disposables.add(userStateRegisterApi.delete(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.isApiSuccess()) {
                        userStateRegisterRepository.setUserDeleteComplete();
                    }
                }, ignore -> { }));
    }

    /**
     * The screen is back during the au authentication: the URL the token fetch gave while it was away is taken to the au
     * PAY login when the au login flag is set, else to the au ID login. Without one the screen waits for the token.
     */
    public void startLoginAu() {
        if (pendingBravovelUrl == null || logoutView == null) {
            return;
        }
        // The field is cleared before navigating, so a second attachView or startLoginAu cannot
        // open the same login twice.
        String url = pendingBravovelUrl;
        pendingBravovelUrl = null;
        if (auLoginFlag) {
            auLoginFlag = false;
            logoutView.moveToLoginAuPay(url, ridFirstLogin);
        } else {
            logoutView.moveToLoginAu(url);
        }
    }

    public boolean isAuthTokenFailed() {
        return authTokenFailed;
    }

    public boolean isAuLoggedIn() {
        return LoginHelper.isAuLoggedIn(userRepository);
    }

    public boolean hasPendingPush() {
        return notificationRepository.hasValidTargetScreen();
    }

    public void setAuLoginFlag(boolean auLoginFlag) {
        this.auLoginFlag = auLoginFlag;
    }

    public void setRidFirstLogin(boolean ridFirstLogin) {
        this.ridFirstLogin = ridFirstLogin;
    }

    /**
     * null resets the flags (each resume); the failure marker records the failure; a URL that came
     * while the screen was away is kept until the screen is back (startLoginAu).
     */
    public void handleBravovelUrl(String url) {
        // A null resets only the failure marker; a parked URL is kept.
        if (url == null) {
            authTokenFailed = false;
            return;
        }
        if (AUTH_TOKEN_FAILED.equals(url)) {
            authTokenFailed = true;
            return;
        }
        pendingBravovelUrl = url;
    }

    /**
     * Unlike handleBravovelUrl, the URL is not parked: with no view attached it is dropped. A
     * delivered token also clears the failure marker.
     */
    public void handleAuthToken(String url) {
        authTokenFailed = false;
        if (logoutView != null) {
            logoutView.moveToLoginAu(url);
        }
    }

    public void handleAuPayToken(String url, boolean isAuPayRegister) {
        authTokenFailed = false;
        // Stored so that a later startLoginAu with auLoginFlag set passes the same value to
        // moveToLoginAuPay.
        ridFirstLogin = isAuPayRegister;
        if (logoutView != null) {
            logoutView.moveToLoginAuPay(url, isAuPayRegister);
        }
    }

    public void handleMaintenanceType(MaintenanceJsonResponse.MaintenanceType type) {
        if (logoutView != null) {
            logoutView.moveToMaintenanceNotice(type);
        }
    }

    /** A server-side failure of the logout connect check shows the connect-check error. */
    public void handleKddiLogoutError() {
        // Without an attached view the error is not reported at all.
        if (logoutView != null) {
            reportError(ApiService.ApiMethod.KDDI_CONNECT_CHECK, logoutView);
        }
    }

    /** Heading of the error card: the member's card number. */
    public String getTitleText() {
        // A user logged in through OLB gets the OLB PID, anyone else the plain PID; a PID failing
        // isValidPid gives "-".
        String pid = LoginHelper.isOlbLoggedIn(userRepository) ? userRepository.getOlbPid() : userRepository.getPID();
        return UserRepository.isValidPid(pid) ? AppUtils.formatCardSpaced(pid) : "-";
    }

    /** Heading for the point-suspension card: the card-number member's card. */
    public String getAltTitleText() {
        String pid = userRepository.getOlaPid();
        return UserRepository.isValidPid(pid) ? AppUtils.formatCardSpaced(pid) : "-";
    }

    public String getMessageText() {
        String point = userRepository.getCurrentPoint();
        return AppUtils.isBlank(point) ? "-" : point;
    }

    public String getSubMessageText() {
        String uuid = userRepository.getPublicUUID();
        return AppUtils.isBlank(uuid) ? "-" : uuid;
    }

    public String getHeaderText() {
        // A blank code gives an empty string rather than "-", so the header stays empty.
        String code = userRepository.getProfileErrorCodeOnOla();
        return AppUtils.isBlank(code) ? "" : code;
    }

    public void setLogoutType(int logoutType) {
        this.logoutType = logoutType;
    }

    /**
     * An au ID member first asks whether an au PAY PID is linked, so the right dialog shows; others
     * get the plain logout dialog.
     */
    public void performLogout() {
        if (logoutView == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Example: logoutType 1 gives the default dialog even for a user for whom isAuLoggedIn is
        // true; logoutType 0 with isAuLoggedIn false gives it too.
        if (logoutType != 0 || !isAuLoggedIn()) {
            logoutView.showDefaultLogoutDialog();
            return;
        }
        // A view that also implements AccessListener gets the progress callbacks, otherwise
        // NO_ACCESS swallows them. The request carries the UUID and the value from
        // getVtktForAuPay.
        AccessListener access = logoutView instanceof AccessListener ? (AccessListener) logoutView : NO_ACCESS;
        KddiConnectCheckRequest request = new KddiConnectCheckRequest(userRepository.getUUID(), userRepository.getVtktForAuPay());
        apiService.requestInBackground(ApiService.ApiMethod.KDDI_CONNECT_CHECK, request,
                new KddiConnectCheckCallback(this, apiService, logoutView, access, true, true));
    }

    /**
     * Shared no-op listener; CouponBonusPointEntryPresenter also uses it as its default, so
     * callers never need a null check.
     */
    static final AccessListener NO_ACCESS = new AccessListener() {
        @Override
        public void onStartAccess(boolean showProgress) {
        }

        @Override
        public void onFinishAccess(boolean isSuccess) {
        }
    };
}
