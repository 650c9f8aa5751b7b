/*
 * Holds the au ID login screen's state. The screen attaches its view and access listener, records
 * the flow with startLoginFlow, and stores or clears the VTKT in UserRepository. The link check
 * goes through ApiService with a ConnectCheckCallback. requestType and the last request decide
 * what retryConnect does, so the caller switches requestType before a check if a retry is to
 * resend it.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.AuPayBarcodeView;
import app.callback.BaseView;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckRequest;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * au ID login for au PAY (LoginAuPayFragment): keeps the VTKT the login page set, and for a first
 * RID login asks whether a PID is linked to the au ID (KDDI connect check).
 */
public class AccountUseCase extends ErrorHandlingPresenter {

    public enum RequestType {
        /** The au ID login page is showing. */
        LOGIN_URL_WEB,
        /** The PID link check is running. */
        PID_CONNECT_CHECK_API
    }

    final UserRepository userRepository;
    AuPayBarcodeView view;
    /**
     * Starts as BasePresenter.NO_ACCESS and returns to it on destroy. The value current when a
     * check starts is the one its callback receives.
     */
    AccessListener accessListener = BasePresenter.NO_ACCESS;
    private RequestType requestType = RequestType.LOGIN_URL_WEB;
    private boolean ridFirstLogin;
    private String loginUrl;
    /**
     * Kept so that retryConnect can resend the same request; destroy drops it.
     */
    private KddiConnectCheckRequest lastRequest;

    public AccountUseCase(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    public void attachView(AuPayBarcodeView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void setFragment(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void destroy() {
        this.accessListener = BasePresenter.NO_ACCESS;
        this.lastRequest = null;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    /** Remembers the page the login is on and whether it is a first RID login. */
    public void startLoginFlow(boolean ridFirstLogin, String url) {
        this.ridFirstLogin = ridFirstLogin;
        this.loginUrl = url;
    }

    public void saveVtkt(String vtkt) {
        userRepository.setVtkt(vtkt);
    }

    public void clearVtkt() {
        userRepository.setVtkt(null);
    }

    public void requestKddiConnectCheck(KddiConnectCheckRequest request) {
        // Saved before sending. requestType is not changed here, so a retry resends this request
        // only if the caller has set PID_CONNECT_CHECK_API.
        lastRequest = request;
        ApiService apiService = ApiService.getInstance();
        apiService.requestInBackground(ApiService.ApiMethod.KDDI_CONNECT_CHECK, request,
                new ConnectCheckCallback(this, apiService, view, accessListener, true, true, ApiService.ApiMethod.KDDI_CONNECT_CHECK));
    }

    /** The error screen's retry repeats the link check, or asks the screen to start it. */
    public void retryConnect() {
        // In LOGIN_URL_WEB mode, or after destroy cleared the request, this falls to the second
        // branch. With no view, or when this is not a first RID login, nothing happens at all.
        if (requestType == RequestType.PID_CONNECT_CHECK_API && lastRequest != null) {
            requestKddiConnectCheck(lastRequest);
        } else if (view != null && ridFirstLogin) {
            view.callPidConnectCheckIfNeeded();
        }
    }

    /**
     * The parameter shadows the view field; a null view drops the error instead of reporting it.
     */
    void handleApiError(ApiService.ApiMethod method, BaseView view) {
        if (view != null) {
            reportError(method, view);
        }
    }
}
