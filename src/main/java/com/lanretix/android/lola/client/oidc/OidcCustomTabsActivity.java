/*
 * Opens the authorization URL in a Chrome Custom Tab and reports the outcome to OidcManager.
 * onCreate either fails at once (state CANCELING, or the finish extra set) or calls
 * bindCustomTabsService. That method binds to the Custom Tabs service and launches the URL through
 * GetProfileListener, with a session whose TAB_SHOWN/TAB_HIDDEN events feed onForegroundChange.
 * The redirect returns through onNewIntent, which rebinds with a retry URL or passes the URI to
 * finishAuthentication. onResume uses OidcManager's ResumeState to treat a second resume as a
 * cancel, and each ending path unbinds through finishActivityAndTask.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.appcompat.app.ActionBar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import app.logging.Logger;
import app.status.AppComponentImpl;

/**
 * @brief ChromeCustomTab を表示する Activity。 <br>
 *        Custom Tab で OidcManager の認可リクエストを開き、リダイレクト URL を受け取る。
 */
public class OidcCustomTabsActivity extends BaseActivity {
// ************************************************************************
// member methods and variables
// ************************************************************************

    private boolean canConnect = true;
    /**
     * The client, session, connection and builder are set by one service binding and cleared
     * together by resetCustomTabs. canConnect stays false from the first connect callback until
     * that reset.
     */
    private CustomTabsClient customTabsClient;
    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection serviceConnection;
    private CustomTabsIntent.Builder customTabsBuilder;

// ------------------------------------------------------------------------
// protected
// ------------------------------------------------------------------------

    @Override
    protected void finishActivityAndTask() {
        // Unbinds the Custom Tabs service connection before the task is removed, so no binding
        // outlives the activity.
        resetCustomTabs();
        super.finishActivityAndTask();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logEntry("");
        Logger.logMessage("OidcCustomTabsActivity onCreate");
        // A recreated instance does not rebind or report anything. From then on, only onNewIntent
        // and onResume drive the flow.
        if (savedInstanceState != null) {
            Logger.logEnd("savedInstanceState != null");
            return;
        }
        Intent intent = getIntent();
        OidcManager.AuthenticationState authenticationState;
        // The state is read under OidcManager's lock and kept in a local, so the comparisons below
        // do not hold the lock.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            authenticationState = OidcManager.getInstance().getAuthenticationState();
        }
        if (OidcManager.AuthenticationState.CANCELING == authenticationState) {
            // Failure reports run on a new thread. They may complete before or after
            // finishActivityAndTask returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().lunchCustomTabsFailed();
                }
            }).start();
            finishActivityAndTask();
        } else if (intent.getBooleanExtra("com.lanretix.android.lola.oidcCustomTabsFinish", false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().lunchCustomTabsFailed();
                }
            }).start();
            finishActivityAndTask();
        } else {
            // Normal start: the authorization URL comes from the starting intent's extra and is
            // opened in a Custom Tab.
            bindCustomTabsService(intent.getStringExtra("com.lanretix.android.lola.oidcAuthenticationUrl"), this);
            Logger.logEnd("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logEntry("");
        Logger.logMessage("OidcCustomTabsActivity onNewIntent");

        // ---- retry ----
        if (OidcManager.getInstance().isRetryRequired(intent.getData())) {
            OidcParam.RetryInfo retryInfoR = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(intent.getData());
            if (retryInfoR.retryRequest.getCode() == AppComponentImpl.SUCCESS.getCode()) {
                // Resetting to INIT makes the onResume that follows move the state to WAIT_CANCEL
                // rather than cancel. Without it, that resume would cancel the retried request.
                OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
                bindCustomTabsService(retryInfoR.url, this);
                // The transition animation is switched off only on API 33 and below.
                if (Build.VERSION.SDK_INT <= 33) {
                    overridePendingTransition(0, 0);
                }
            } else {
                OidcParam.RetryInfo retryInfo = retryInfoR;
                // Any code other than SUCCESS ends the flow: the failing StatusCode goes to
                // retryFailed, and the activity finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().retryFailed(retryInfo.retryRequest);
                        Logger.logWarning("retry Url is inValid.");
                    }
                }).start();
                finishActivityAndTask();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The whole redirect URI, including its query, is handed to
                    // finishAuthentication on a background thread.
                    OidcManager.getInstance().finishAuthentication(intent.getData());
                }
            }).start();
            finishActivityAndTask();
        }

        Logger.logEnd("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logEntry("");
        Logger.logMessage("OidcCustomTabsActivity onResume");

        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            // Below API 30 the status bar is hidden with the legacy system UI flag; from API 30
            // the WindowInsetsController is used.
            if (Build.VERSION.SDK_INT < 30) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                WindowInsetsController windowInsetsController = decorView.getWindowInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.hide(WindowInsets.Type.statusBars());
                }
            }
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // The first resume after a launch finds INIT and moves it to WAIT_CANCEL. A later resume
        // still at WAIT_CANCEL means the activity returned to the foreground with no retry
        // resetting the state. That resume is treated as a cancel, and the state returns to INIT
        // for the next flow.
        if (OidcManager.getInstance().getResumeState().equals(OidcManager.ResumeState.INIT)) {
            Logger.logDebug("ResumeState=INIT");
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.WAIT_CANCEL);
        } else {
            Logger.logDebug("ResumeState=WAIT_CANCEL");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            OidcManager.getInstance().setResumeState(OidcManager.ResumeState.INIT);
            finishActivityAndTask();
        }

        Logger.logEnd("");
    }

// ------------------------------------------------------------------------
// private
// ------------------------------------------------------------------------

    private void bindCustomTabsService(final String authenticationUrl, final Activity activity) {
        Logger.logEntry("");

        // Clears any binding left by an earlier call, for example on the retry path, and sets
        // canConnect back to true. Without this, the connect guard would block the new launch.
        resetCustomTabs();

        // Without a foreground callback registered in OidcManager, the tab is launched without a
        // session (null builder), so no TAB_SHOWN/TAB_HIDDEN events are produced.
        if (!OidcManager.getInstance().isOnForegroundCallbackRegistered()) {
            Logger.logDebug("skip CustomTabsServiceConnection");
            if (!GetProfileListener.launchCustomTabs(authenticationUrl, activity, null)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().lunchCustomTabsFailed();
                    }
                }).start();
                finishActivityAndTask();
            }

            Logger.logEnd("");
            return;
        }

        // Binds to the Custom Tabs service of the com.android.chrome package. A false result means
        // no connection will be delivered, so this is reported as
        // ConfigOnForegroundCallbackFailed.
        if (!CustomTabsClient.bindCustomTabsService(this, "com.android.chrome",
                serviceConnection = new CustomTabsServiceConnection() {
                    @Override
                    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                        Logger.logEntry("");
                        // Only the first connect callback after a reset sets up and launches the
                        // tab. canConnect is cleared before setup, so a later reconnect does
                        // nothing.
                        if (isCanConnect(OidcCustomTabsActivity.this)) {
                            setCanConnect(OidcCustomTabsActivity.this, false);

                            setCustomTabsClient(OidcCustomTabsActivity.this, client);
                            // warmup is called with flags 0.
                            getCustomTabsClient(OidcCustomTabsActivity.this).warmup(0L);
                            setCustomTabsBuilder(OidcCustomTabsActivity.this, new CustomTabsIntent.Builder());
                            // Pass a callback with your custom tab
                            setCustomTabsSession(OidcCustomTabsActivity.this,
                                    getCustomTabsClient(OidcCustomTabsActivity.this).newSession(new CustomTabsCallback() {
                                        @Override
                                        public void onNavigationEvent(int navigationEvent, Bundle extras) {
                                            Logger.logEntry("");
                                            // All navigation events other than TAB_SHOWN and
                                            // TAB_HIDDEN are ignored. Those two become
                                            // onForegroundChange(true) and
                                            // onForegroundChange(false).
                                            if (navigationEvent != TAB_HIDDEN && navigationEvent != TAB_SHOWN) {
                                                Logger.logEnd("");
                                                return;
                                            }
                                            switch (navigationEvent) {
                                            case TAB_SHOWN:
                                                Logger.logDebug("TAB_SHOWN");
                                                Logger.logMessage("CustomTabs SHOWN");
                                                OidcManager.getInstance().onForegroundChange(true);
                                                break;
                                            case TAB_HIDDEN:
                                                Logger.logDebug("TAB_HIDDEN");
                                                Logger.logMessage("CustomTabs HIDDEN");
                                                OidcManager.getInstance().onForegroundChange(false);
                                                break;
                                            }
                                            Logger.logEnd("");
                                        }
                                    }));

                            try {
                                // newSession can return null. In that case no session callbacks
                                // exist, so the same failure as a failed bind is reported.
                                if (getCustomTabsSession(OidcCustomTabsActivity.this) == null) {
                                    Logger.logWarning("mCustomTabsSession is null");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                                        }
                                    }).start();
                                    finishActivityAndTask();
                                    Logger.logEnd("");
                                    return;
                                }
                                // Attaching the session to the builder ties the launched tab to
                                // the navigation callback above.
                                getCustomTabsBuilder(OidcCustomTabsActivity.this).setSession(getCustomTabsSession(OidcCustomTabsActivity.this));
                                if (!GetProfileListener.launchCustomTabs(authenticationUrl, activity, getCustomTabsBuilder(OidcCustomTabsActivity.this))) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OidcManager.getInstance().lunchCustomTabsFailed();
                                        }
                                    }).start();
                                    finishActivityAndTask();
                                    Logger.logEnd("");
                                    return;
                                }
                            } catch (NullPointerException e) {
                                // A NullPointerException while setting up the session takes the
                                // same failure path as a null session.
                                Logger.logWarning("catch NullPointerException on setSession");

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                                    }
                                }).start();
                                finishActivityAndTask();
                            }
                        }
                        Logger.logEnd("");
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        Logger.logEntry("");
                        // Drops the client and reports the tab as not in the foreground.
                        // canConnect stays false, so a reconnect does not launch a second tab.
                        setCustomTabsClient(OidcCustomTabsActivity.this, null);
                        Logger.logWarning("onServiceDisconnected");
                        OidcManager.getInstance().onForegroundChange(false);
                        Logger.logEnd("");
                    }
                })) {
            Logger.logWarning("bindCustomTabsService failed");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().ConfigOnForegroundCallbackFailed();
                }
            }).start();
            finishActivityAndTask();
        }
        Logger.logEnd("");
    }

    /**
     * Safe to call repeatedly: it unbinds only when a connection is stored. It runs both before
     * each bind and before finishing.
     */
    private void resetCustomTabs() {
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        customTabsClient = null;
        customTabsSession = null;
        customTabsBuilder = null;
        canConnect = true;
    }

    /**
     * These static accessors let the anonymous connection and callback classes read and write this
     * instance's fields through an explicit activity argument.
     */
    static void setCanConnect(final OidcCustomTabsActivity activity, boolean canConnect) {
        activity.canConnect = canConnect;
    }

    static void setCustomTabsClient(final OidcCustomTabsActivity activity, CustomTabsClient client) {
        activity.customTabsClient = client;
    }

    static void setCustomTabsBuilder(final OidcCustomTabsActivity activity, CustomTabsIntent.Builder builder) {
        activity.customTabsBuilder = builder;
    }

    static boolean isCanConnect(final OidcCustomTabsActivity activity) {
        return activity.canConnect;
    }

    static CustomTabsClient getCustomTabsClient(final OidcCustomTabsActivity activity) {
        return activity.customTabsClient;
    }

    static void setCustomTabsSession(final OidcCustomTabsActivity activity, CustomTabsSession session) {
        activity.customTabsSession = session;
    }

    static CustomTabsSession getCustomTabsSession(final OidcCustomTabsActivity activity) {
        return activity.customTabsSession;
    }

    static CustomTabsIntent.Builder getCustomTabsBuilder(final OidcCustomTabsActivity activity) {
        return activity.customTabsBuilder;
    }


}
