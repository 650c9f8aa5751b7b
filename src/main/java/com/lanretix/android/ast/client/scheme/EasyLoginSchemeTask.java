/*
 * Runs one of three scheme-triggered login operations on a background thread and closes the
 * hosting Activity when done. Each start method stores its arguments in fields, initializes
 * GAManager and then calls prepare, which sets up the core object and reads the login state. If
 * preparation fails or the state is not logged in, the no-auth-header variant runs through a
 * static aSTCore call that uses only the token. Otherwise the authenticated variant runs through
 * the prepared instance and falls back to the no-auth variant when its call is refused
 * synchronously. Every path ends in exit, called either from a callback or after a synchronous
 * non-OK result.
 */
package com.lanretix.android.ast.client.scheme;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.astCoreCallback;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.UserAgent;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.LoginManager;

import java.util.Collections;

/**
 * A start method assigns the fields before its worker thread starts, and that thread and the
 * callbacks read them later. A new start call on the same instance therefore replaces what an
 * unfinished run reads.
 */
class EasyLoginSchemeTask {
    /**
     * String values for the token-refresh flag; doBravoVelClickLogin always passes
     * TOKEN_REFRESH_FALSE, so the one-click login never asks for a refresh.
     */
    private static final String TOKEN_REFRESH_FALSE = "0";
    private static final String TOKEN_REFRESH_TRUE = "1";
    /**
     * Labels for the GAManager start and end events; each start method copies one of them into
     * mMethodName.
     */
    private static final String METHOD_NAME_AU_ONE_CLICK_LOGIN = "au One-Clickログイン";
    private static final String METHOD_NAME_AU_ID_ONE_CLICK_LOGIN = "au ID One-Clickログイン";
    private static final String METHOD_NAME_AU_ID_TOKEN_UPDATE = "au ID Tokenアップデート";
    /**
     * Set by prepare only after a successful init and a non-null core. It stays null when prepare
     * fails early, which is why the no-auth paths use static aSTCore calls instead.
     */
    private aSTCore m_aSTCore;
    private Activity mActivity;
    private Context mContext;
    private String oneTimeToken;
    private String secretKey;
    private String timestamp;
    private String userToken;
    private GAManager gaManager;
    /**
     * Chosen by the start method and used as the label for every GAManager event of that run.
     */
    private String mMethodName;
    /**
     * Written by prepare only when getLoginState returns OK; it is read only after prepare returns
     * true, through SchemeUtil.isLogin.
     */
    private int mLoginState;

    /**
     * Needs oneTimeToken on both paths; secretKey and timestamp are used only on the authenticated
     * path.
     */
    void startBravoVelClickLogin(Activity activity, final Context context, String oneTimeToken, String secretKey, String timestamp) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.startBravoVelClickLogin");
        mMethodName = METHOD_NAME_AU_ONE_CLICK_LOGIN;
        this.mActivity = activity;
        this.mContext = context;
        this.oneTimeToken = oneTimeToken;
        this.secretKey = secretKey;
        this.timestamp = timestamp;

        // The work runs on a new thread, so this method returns at once; the outcome shows only
        // through GAManager events and exit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // GAManager must be ready before prepare, because prepare reports its failures
                // through gaManager.
                GAManager.init(mContext);
                gaManager = GAManager.getInstance();
                gaManager.sendApiStartEvent("", mMethodName, context);

                // prepare has already sent an end event for its failure; the no-auth variant is
                // still tried with the token alone.
                if (!prepare()) {
                    do5n1NoAuthHeader(true);
                    return;
                }
                // When not logged in, the authenticated call is skipped and the no-auth variant is
                // used.
                if (!SchemeUtil.isLogin(mLoginState)) {
                    do5n1NoAuthHeader(true);
                } else {
                    doBravoVelClickLogin(true);
                }
            }
        }).start();
    }

    /**
     * Same flow as startBravoVelClickLogin, for the ID one-click login; scheme is only logged and
     * packageName is not read.
     */
    void startAuIdOneClickLogin(Activity activity, final Context context, final String scheme, String packageName, String oneTimeToken, String secretKey, String timestamp) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.startAuIdOneClickLogin");
        mMethodName = METHOD_NAME_AU_ID_ONE_CLICK_LOGIN;
        this.mActivity = activity;
        this.mContext = context;
        this.oneTimeToken = oneTimeToken;
        this.secretKey = secretKey;
        this.timestamp = timestamp;

        new Thread(new Runnable() {
            @Override
            public void run() {
                GAManager.init(mContext);
                gaManager = GAManager.getInstance();
                gaManager.sendApiStartEvent("", mMethodName, mContext);

                if (!prepare()) {
                    do5n2NoAuthHeader(true);
                    return;
                }
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.startAuIdOneClickLogin Scheme=" + scheme);
                if (!SchemeUtil.isLogin(mLoginState)) {
                    do5n2NoAuthHeader(true);
                } else {
                    // procType is always 0 from this entry point.
                    doAuIdOneClickLogin(0, true);
                }
            }
        }).start();
    }

    /**
     * The token update flow uses userToken instead of a one-time token; scheme is only logged and
     * packageName is not read.
     */
    void startAuIdTokenUpdate(Activity activity, final Context context, final String scheme, String packageName, String secretKey, String timestamp, String userToken) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.startAuIdTokenUpdate");
        mMethodName = METHOD_NAME_AU_ID_TOKEN_UPDATE;
        this.mActivity = activity;
        this.mContext = context;
        this.secretKey = secretKey;
        this.timestamp = timestamp;
        this.userToken = userToken;

        new Thread(new Runnable() {
            @Override
            public void run() {
                GAManager.init(mContext);
                gaManager = GAManager.getInstance();
                gaManager.sendApiStartEvent("", mMethodName, mContext);

                if (!prepare()) {
                    do5n3NoAuthHeader(true);
                    return;
                }
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.startAuIdTokenUpdate Scheme=" + scheme);
                if (!SchemeUtil.isLogin(mLoginState)) {
                    do5n3NoAuthHeader(true);
                } else {
                    doAuIdTokenUpdate(0, true);
                }
            }
        }).start();
    }

    /**
     * Inits the login manager as parent for this app's package, takes its core object, sets the
     * core's request user agent and reads the login state for this package into mLoginState. Each
     * failure is mapped through Util.getErrorForGAEasyLogin, sent as an end event, and ends the
     * method with false.
     */
    private boolean prepare() {
        String result;
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        LoginManager mgr = LoginManager.getInstance();

        aSTCoreResult resultCode = mgr.doInitAsParent(mContext, mContext.getPackageName(), loginInfo, false);
        // Any non-zero init code is reported as UNKNOWN_ERROR, not as the code that was actually
        // returned.
        if (resultCode.getCode() != 0) {
            result = Util.getErrorForGAEasyLogin(aSTCoreResult.UNKNOWN_ERROR.getCode());
            LogUtil.d("#debugScheme", mMethodName + " doInitAsParent error result=" + result);
            gaManager.sendApiEndEvent("", mMethodName, result);
            return false;
        }

        aSTCore core = mgr.getASTCore();
        if (core == null) {
            result = Util.getErrorForGAEasyLogin(aSTCoreResult.UNKNOWN_ERROR.getCode());
            LogUtil.d("#debugScheme", mMethodName + " init aSTCore error result=" + result);
            gaManager.sendApiEndEvent("", mMethodName, result);
            return false;
        }
        m_aSTCore = core;

        // UserAgent is initialized before getUA is read, so the core's request agent is built from
        // this context.
        UserAgent.init(mContext);
        m_aSTCore.setRequestAgent(UserAgent.getUA(""));

        // The query covers only this app's own package name, passed as a one-element list.
        resultCode = m_aSTCore.getLoginState(Collections.singletonList(mContext.getPackageName()), loginInfo);
        // Compared by identity with OK; any other result is mapped and reported as an end event.
        if (resultCode == aSTCoreResult.OK) {
            LogUtil.d("#debugScheme", mMethodName + " loginState=" + loginInfo.getLoginState());
            mLoginState = loginInfo.getLoginState();
            return true;
        } else {
            result = Util.getErrorForGAEasyLogin(resultCode.getCode());
            LogUtil.d("#debugScheme", mMethodName + " getLoginState error result=" + result);
            gaManager.sendApiEndEvent("", mMethodName, result);
            return false;
        }
    }

    /**
     * Sends the one-click request without an auth header through a static call, so it works even
     * when m_aSTCore was never set. sendGa decides whether an end event is sent. The authenticated
     * path passes false because it has already sent its own. exit runs in the callback, or right
     * away when the call is refused synchronously.
     */
    private void do5n1NoAuthHeader(final boolean sendGa) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1NoAuthHeader ot=" + oneTimeToken);
        // 5-1.au One-Clickログインプロセス(Authヘッダなしでリクエストをおくる呼び出し)
        aSTCoreResult resultCode = aSTCore.bravoVelClickLoginAPI(oneTimeToken, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1NoAuthHeader onResult result=" + resultCode + " output=" + output);
                String result = null;
                if (sendGa) {
                    result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                    gaManager.sendApiEndEvent("", mMethodName, result);
                }
                exit();
            }
        });
        // A synchronous non-OK result is reported, when sendGa allows it, and the Activity is
        // closed here.
        if (resultCode != aSTCoreResult.OK) {
            String result = null;
            if (sendGa) {
                result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1NoAuthHeader result=" + result);
                gaManager.sendApiEndEvent("", METHOD_NAME_AU_ONE_CLICK_LOGIN, result);
            }
            exit();
        }
    }

    /**
     * Sends the authenticated one-click login with the secret key and timestamp through the
     * prepared core, and the callback reports the result and closes the Activity. If the call is
     * refused synchronously, the result is reported once here. The no-auth variant is then tried
     * with sendGa false, so the fallback adds no second end event.
     */
    private void doBravoVelClickLogin(final boolean sendGaOnException) {
        // The secret key is masked in the log; the other values are logged as they are.
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1 ot=" + oneTimeToken + " sk=***" + " ts=" + timestamp + " refresh=" + TOKEN_REFRESH_FALSE);

        // 5-1.au One-Clickログインプロセス(トークンリフレッシュは常に0)
        aSTCoreResult resultCode = m_aSTCore.bravoVelClickLogin(oneTimeToken, secretKey, timestamp, TOKEN_REFRESH_FALSE, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                // The callback ends the run whatever the result, success or failure.
                String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1 onResult result=" + result + " output=" + output);
                gaManager.sendApiEndEvent("", mMethodName, result);
                exit();
                return;
            }
        });
        // Both start methods pass true, so a synchronous refusal always leads to the fallback.
        if (sendGaOnException && resultCode != aSTCoreResult.OK) {
            String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
            LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n1 fallback result=" + result + " klabResult=" + resultCode.getCode());
            gaManager.sendApiEndEvent("", mMethodName, result);
            do5n1NoAuthHeader(false);
        }
    }

    /**
     * Works like do5n1NoAuthHeader, for the ID one-click login, with procType fixed at 0.
     */
    private void do5n2NoAuthHeader(final boolean sendGa) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2NoAuthHeader ot=" + oneTimeToken + " procType=0");
        // 5-2.au ID One-Clickログインプロセス(Authヘッダなしでリクエストをおくる呼び出し)
        aSTCoreResult resultCode = aSTCore.auIDOneClickLoginAPI(oneTimeToken, 0, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2NoAuthHeader onResult result=" + resultCode.getCode() + " output=" + output);
                String result = null;
                if (sendGa) {
                    result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                    gaManager.sendApiEndEvent("", mMethodName, result);
                }
                exit();
            }
        });

        if (resultCode != aSTCoreResult.OK) {
            LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2NoAuthHeader result=" + resultCode.getCode());
            String result = null;
            if (sendGa) {
                result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                gaManager.sendApiEndEvent("", mMethodName, result);
            }
            exit();
        }
    }

    /**
     * Authenticated ID one-click login, with the same reporting and fallback pattern as
     * doBravoVelClickLogin; procType is forwarded to the core.
     */
    private void doAuIdOneClickLogin(final int procType, final boolean sendGaOnException) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2 ot=" + oneTimeToken + " sk=***" + " ts=" + timestamp + " procType=" + procType);
        // 5-2.au ID One-Clickログインプロセス
        aSTCoreResult resultCode = m_aSTCore.auIDOneClickLogin(oneTimeToken, secretKey, timestamp, procType, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2 onResult result=" + result + " output=" + output);
                gaManager.sendApiEndEvent("", mMethodName, result);
                exit();
                return;
            }
        });
        if (sendGaOnException && resultCode != aSTCoreResult.OK) {
            String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
            LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n2 fallback result=" + result + " klabResult=" + resultCode.getCode());
            gaManager.sendApiEndEvent("", mMethodName, result);
            do5n2NoAuthHeader(false);
        }
    }

    /**
     * No-auth token update through a static call that takes only userToken, with the same sendGa
     * and exit rules as the other no-auth variants.
     */
    private void do5n3NoAuthHeader(final boolean sendGa) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3NoAuthHeader ut=" + userToken);
        // 5-3.au ID Tokenアップデートプロセス(Authヘッダなしでリクエストをおくる呼び出し)
        aSTCoreResult resultCode = aSTCore.auIDToken_resolverAPI(userToken, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3NoAuthHeader onResult result=" + resultCode.getCode() + " output=" + output);
                String result = null;
                if (sendGa) {
                    result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                    gaManager.sendApiEndEvent("", mMethodName, result);
                }
                exit();
            }
        });
        if (resultCode != aSTCoreResult.OK) {
            LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3NoAuthHeader result=" + resultCode.getCode());
            String result = null;
            if (sendGa) {
                result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                gaManager.sendApiEndEvent("", mMethodName, result);
            }
            exit();
        }
    }

    /**
     * Authenticated token update with userToken, secretKey and timestamp; procType is only logged
     * and is not passed to the core.
     */
    private void doAuIdTokenUpdate(final int procType, final boolean sendGaOnException) {
        LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3 ut=" + userToken + " sk=***" + " ts=" + timestamp + " procType=" + procType);
        // 5-3.au ID Tokenアップデートプロセス
        aSTCoreResult resultCode = m_aSTCore.auIDToken_resolver(userToken, secretKey, timestamp, new astCoreCallback() {
            @Override
            public void onResult(aSTCoreResult resultCode, String output) {
                String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
                LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3 onResult result=" + result + " output=" + output);
                gaManager.sendApiEndEvent("", mMethodName, result);
                exit();
                return;
            }
        });
        if (sendGaOnException && resultCode != aSTCoreResult.OK) {
            String result = Util.getErrorForGAEasyLogin(resultCode.getCode());
            LogUtil.d("#debugScheme", "EasyLoginSchemeTask.do5n3 fallback result=" + result + " klabResult=" + resultCode.getCode());
            gaManager.sendApiEndEvent("", mMethodName, result);
            do5n3NoAuthHeader(false);
        }
    }

    // Activityを終了する
    private void exit() {
        // Posting to the main looper runs the Activity call on the UI thread, whichever thread the
        // callback or worker runs on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no Activity set, the run ends without closing anything.
                if (null != mActivity) {
                    // From API 21 the task is finished and removed from the recent list; before
                    // that it is only moved to the back, and the Activity stays alive.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        LogUtil.d("#debugScheme", EasyLoginSchemeTask.class.getSimpleName() + ".exit" + " mActivity.finishAndRemoveTask()");
                        mActivity.finishAndRemoveTask();
                    } else {
                        LogUtil.d("#debugScheme", EasyLoginSchemeTask.class.getSimpleName() + ".exit" + " mActivity.moveTaskToBack(true)");
                        mActivity.moveTaskToBack(true);
                    }
                }
            }
        });
    }
}
