/*
 * Serializes the login API of a singleton so that only one asynchronous operation (login with
 * options, token refresh or browser authentication) runs at a time. startOnce claims the
 * mIsApiRunning flag and runs the work on a new thread. The work ends in finishAuthToken or
 * finishOidcAuth, which clear the flag and post the outcome to the caller's callback on the main
 * looper. The synchronous calls setup, clearLoginData, revokeAccess and getLoginState answer
 * ALREADY_STARTED while the flag is set. Browser authentication progress is shared with
 * OidcManager through its authentication state, which cancelInForeground can move to CANCELING so
 * that the finish step reports a cancellation.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.lola.ButtonImageManager;
import app.logging.Logger;
import app.oidc.OidcClient;
import app.status.AppComponentImpl;
import app.status.StatusCode;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.f;
import com.lanretix.android.lola.client.oidc.h;

import java.util.Timer;

public class AuthManager {
    /**
     * Guards mTimer in cancelTimer; because it is public, other code can synchronize on the same
     * object.
     */
    public Object mLock = new Object();
    /**
     * True from the moment startOnce accepts a task until that task's finish method runs; every
     * read and write happens in a synchronized method of this instance, so check-and-set is
     * atomic.
     */
    private boolean mIsApiRunning;
    private Timer mTimer;
    private final OidcClient mOidcClient = OidcClient.getInstance();
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refused while an asynchronous call is in flight; otherwise OidcClient.setup gets the
     * application context of the given context, and its status is wrapped with this method's code
     * string.
     */
    public synchronized auIdLoginLOLa.Result setup(Context context, String clientId, String linkPrefix, String environment) {
        Logger.logEntry("");
        if (this.mIsApiRunning) {
            Logger.logEnd("RESULT_ALREADY_STARTED");
            return AppComponentImpl.ALREADY_STARTED.toResult("00");
        }
        StatusCode result = this.mOidcClient.setup(context.getApplicationContext(), clientId, linkPrefix, environment);
        Logger.logEnd("");
        return result.toResult("00");
    }

    public boolean isReady() {
        return this.mOidcClient.isReady();
    }

    public synchronized auIdLoginLOLa.Result clearLoginData() {
        Logger.logEntry("");
        if (this.mIsApiRunning) {
            Logger.logEnd("RESULT_ALREADY_STARTED");
            return AppComponentImpl.ALREADY_STARTED.toResult("06");
        }
        // Before the data is deleted, any pending timer is cancelled and OidcManager is marked
        // unprepared under its prepare lock; only the status of the OidcClient delete is returned.
        cancelTimer();
        synchronized (OidcManager.getInstance().mLockPrepare) {
            OidcManager.getInstance().setIsPrepared(Boolean.FALSE);
        }
        StatusCode status = this.mOidcClient.deleteLoginData();
        OidcManager.getInstance().deleteData();
        Logger.logEnd("");
        return status.toResult("06");
    }

    /**
     * Neither synchronized on this instance nor gated by mIsApiRunning, so it can run while
     * startAuthentication's task is in flight; it only changes the shared state, and the running
     * task reports CANCELED through finishOidcAuth.
     */
    public auIdLoginLOLa.Result cancelInForeground() {
        Logger.logEntry("");
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            OidcManager.AuthenticationState authenticationState = OidcManager.getInstance().getAuthenticationState();
            Logger.logMessage("cancelInForeground AuthenticationState= " + authenticationState);
            // Before or after the browser is shown there is nothing to close, so only the state
            // changes; when a custom tab or web view is showing, that view is also cancelled.
            if (OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState ||
                    OidcManager.AuthenticationState.AFTER_DISPLAYING_BROWSER == authenticationState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == authenticationState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelCustomTabs();
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == authenticationState) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelWebView();
            } else if (OidcManager.AuthenticationState.NOT_EXECUTING == authenticationState) {
                Logger.logEnd("");
                return AppComponentImpl.NOT_RUNNING.toResult("11");
            }
        }
        // States not matched above, such as a CANCELING set by an earlier call, are left unchanged
        // and still return ACCEPTED.
        Logger.logEnd("");
        return AppComponentImpl.ACCEPTED.toResult("11");
    }

    public auIdLoginLOLa.Result loginWithOptions(auIdLoginLOLa.a_2 options, auIdLoginLOLa.AuthTokenCallback authTokenCallback) {
        Logger.logEntry("");
        // Options are validated before the running flag is claimed, so invalid options return
        // their own status at once and no thread starts.
        StatusCode status = f.b(options);
        if (status != AppComponentImpl.ACCEPTED) {
            Logger.logEnd("optionParam is invalid");
            return status.toResult("03");
        }
        Logger.logEnd("");
        return startOnce("03", new Runnable() {
            @Override
            public void run() {
                Logger.logEntry("");
                OidcClient.TokenResponse response = mOidcClient.getAuthToken();
                auIdLoginLOLa.Result result = response.status.toResultWithDetail("03", response.detail);
                // finishAuthToken clears the running flag and posts the callback; deleteData then
                // runs on this worker thread, so its order relative to the posted callback is not
                // fixed.
                AuthManager.this.finishAuthToken(authTokenCallback, result, response.tokenData);
                OidcManager.getInstance().deleteData();
                Logger.logEnd("");
            }
        });
    }

    public auIdLoginLOLa.Result refreshToken(auIdLoginLOLa.AuthTokenCallback authTokenCallback) {
        Logger.logEntry("");
        Logger.logEnd("");
        // Unlike loginWithOptions, it takes no options and does not delete OidcManager data after
        // the callback is posted.
        return startOnce("05", new Runnable() {
            @Override
            public void run() {
                Logger.logEntry("");
                OidcClient.TokenResponse response = mOidcClient.refreshToken();
                auIdLoginLOLa.Result result = response.status.toResultWithDetail("05", response.detail);
                AuthManager.this.finishAuthToken(authTokenCallback, result, response.tokenData);
                Logger.logEnd("");
            }
        });
    }

    /**
     * Same gate as setup: refused while the flag is set; otherwise the OidcClient revoke status is
     * wrapped with this method's code.
     */
    public synchronized auIdLoginLOLa.Result revokeAccess(String token) {
        Logger.logEntry("");
        if (this.mIsApiRunning) {
            Logger.logEnd("RESULT_ALREADY_STARTED");
            return AppComponentImpl.ALREADY_STARTED.toResult("08");
        }
        StatusCode status = this.mOidcClient.revokeAccess(token);
        Logger.logEnd("");
        return status.toResult("08");
    }

    public synchronized auIdLoginLOLa.f getLoginState() {
        Logger.logEntry("");
        if (this.mIsApiRunning) {
            Logger.logEnd("RESULT_ALREADY_STARTED");
            // When refused, the ALREADY_STARTED result is wrapped together with null as the first
            // constructor argument instead of a state from OidcClient.
            return new auIdLoginLOLa.f(null, AppComponentImpl.ALREADY_STARTED.toResult("09"));
        }
        auIdLoginLOLa.f loginState = this.mOidcClient.getLoginState();
        Logger.logEnd("");
        return loginState;
    }

    /**
     * Not gated by the running flag; the result comes straight from ButtonImageManager for the
     * given context and environment.
     */
    public synchronized auIdLoginLOLa.LoginImageButton getLoginDialog(Context context, String env) {
        Logger.logEntry("");
        ButtonImageManager manager = ButtonImageManager.getInstance();
        Logger.logEnd("");
        return manager.getResult(context, env);
    }

    public auIdLoginLOLa.Result startAuthentication(final Activity activity, final String customUrl, final h.b_2 request, final auIdLoginLOLa.AuthenticationCallback callback,
                                                    final auIdLoginLOLa.e_2 uriReceiverCallback) {
        Logger.logEntry("");
        // Returns ACCEPTED as soon as the thread starts; the outcome arrives later through the
        // callback, and the matching logEnd is written on the worker thread.
        return startOnce("02", new Runnable() {
            @Override
            public void run() {
                // The state is set before OidcManager starts the browser, so a cancelInForeground
                // that arrives in between sees BEFORE_DISPLAYING_BROWSER and moves the state to
                // CANCELING.
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER);
                }
                Logger.logEnd("");
                cancelTimer();
                OidcManager.getInstance().startAuthentication(activity, customUrl, request, new OidcManager.c_2() {
                    @Override
                    public void onSuccess(Uri uri) {
                        Logger.logEntry(uri.toString());
                        auIdLoginLOLa.Result result = AppComponentImpl.SUCCESS.toResult("02");
                        finishOidcAuth(callback, result, uri);
                        Logger.logEnd("");
                    }

                    @Override
                    public void a(OidcManager.d_2 oidcManagerResult) {
                        Logger.logEntry("");
                        // On the failure path, fields a, b and c of the OidcManager result become
                        // an error result with this method's code, and the uri passed on is null.
                        auIdLoginLOLa.Result result = oidcManagerResult.a.toErrorResult("02", oidcManagerResult.b, oidcManagerResult.c);
                        finishOidcAuth(callback, result, null);
                        Logger.logEnd("");
                    }
                }, uriReceiverCallback);
            }
        });
    }

    // Runs the task on a new thread unless another API call is still running.
    private synchronized auIdLoginLOLa.Result startOnce(String apiCode, Runnable runnable) {
        Logger.logEntry("");
        if (this.mIsApiRunning) {
            Logger.logEnd("RESULT_ALREADY_STARTED");
            return AppComponentImpl.ALREADY_STARTED.toResult(apiCode);
        }
        // The flag is cleared only by finishAuthToken or finishOidcAuth, so the runnable has to
        // end in one of them for later calls to be accepted.
        this.mIsApiRunning = true;
        Logger.logStart("mIsApiRunning = true");
        new Thread(runnable).start();
        Logger.logEnd("");
        return AppComponentImpl.ACCEPTED.toResult(apiCode);
    }

    private synchronized void finishAuthToken(final auIdLoginLOLa.AuthTokenCallback authTokenCallback, final auIdLoginLOLa.Result result, final OidcClient.TokenData t) {
        Logger.logEntry("");
        // The flag is cleared before posting, so a new API call can be accepted before this
        // callback runs on the main looper.
        this.mIsApiRunning = false;
        Logger.logStart("mIsApiRunning = false");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success is decided by comparing result codes; on success t is dereferenced, so
                // the token data has to be non-null in that case.
                if (result.getCode() == AppComponentImpl.SUCCESS.getCode()) {
                    authTokenCallback.onSuccess(t.accessToken, t.expiresIn, t.idToken, t.serviceToken, t.serviceUrl);
                } else {
                    authTokenCallback.onFailure(result);
                }
                Logger.logEnd("");
            }
        });
        Logger.logEnd("");
    }

    private synchronized void finishOidcAuth(final auIdLoginLOLa.AuthenticationCallback callback, final auIdLoginLOLa.Result result,
                                             final Uri uri) {
        Logger.logEntry("");
        this.mIsApiRunning = false;
        Logger.logStart("mIsApiRunning = false");
        // The posted task also resets OidcManager to unprepared and NOT_EXECUTING before it picks
        // which callback to invoke.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (OidcManager.getInstance().mLockPrepare) {
                    OidcManager.getInstance().setIsPrepared(Boolean.FALSE);
                }
                OidcManager.AuthenticationState authenticationState = null;
                // The old state is read and reset inside one lock block, so a concurrent
                // cancelInForeground either happens first and is honoured here, or sees
                // NOT_EXECUTING afterwards.
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    authenticationState = OidcManager.getInstance().getAuthenticationState();
                    OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.NOT_EXECUTING);
                }
                // If the state was already NOT_EXECUTING, no callback runs. CANCELING takes
                // precedence over the actual result: data is deleted and CANCELED is reported even
                // when a uri arrived.
                if (!(OidcManager.AuthenticationState.NOT_EXECUTING == authenticationState)) {
                    if (OidcManager.AuthenticationState.CANCELING == authenticationState) {
                        OidcManager.getInstance().deleteData();
                        callback.onFailure(AppComponentImpl.CANCELED.toResult("02"));
                    } else if (result.getCode() == AppComponentImpl.SUCCESS.getCode()) {
                        callback.onSuccess(uri);
                    } else {
                        callback.onFailure(result);
                    }
                }
                Logger.logEnd("");
            }
        });
        Logger.logEnd("");
    }

    private synchronized void cancelTimer() {
        Logger.logEntry("");
        // Holds both this instance's monitor and mLock; the timer is cancelled if present and the
        // field is always reset to null, and a NullPointerException here is only logged.
        synchronized (this.mLock) {
            try {
                if (this.mTimer != null) {
                    Logger.logStart("timer.cancel()");
                    this.mTimer.cancel();
                }
                this.mTimer = null;
            } catch (NullPointerException e) {
                Logger.logWarning(e.getMessage());
            }
        }
        Logger.logEnd("");
    }
}
