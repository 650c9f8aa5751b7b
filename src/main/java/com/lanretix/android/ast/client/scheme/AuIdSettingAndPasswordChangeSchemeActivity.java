/*
 * Turns a VIEW intent whose URI host is "application.start" into one login-screen launch inside
 * this app, then closes itself. onCreate checks the action, scheme, host and query, then chooses
 * one path: password recovery when the query has via=reminder, the agreement screen when isLogin
 * reports a logged-in state, or the auth-token request otherwise. Every path goes through
 * doLoginWithUserOperation, which adds the shared extras and picks the target screen class.
 * LoginManager.newInstance runs at the start of onCreate because isLogin later relies on
 * LoginManager.getInstance.
 */
package com.lanretix.android.ast.client.scheme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.UserAgent;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginMyRequestActivity;
import com.lanretix.android.ast.client.login.LoginResponse;

import java.util.Collections;
import java.util.Map;

public class AuIdSettingAndPasswordChangeSchemeActivity extends Activity {

    // ログイン操作する
    private void doLoginWithUserOperation(Intent intent, String loginRequest) {
        // Most callers pass null. launchAgreement passes an intent that already holds the
        // "loginResponse" callback extra, so it is reused rather than replaced.
        Intent requestIntent = (intent != null) ? intent : new Intent();
        setCommonParamInIntent(requestIntent);

        // For example, "agreementFromScheme" resolves to LoginMyRequestActivity, while
        // "getAuthTokenFromScheme" and "passwordRecoveryFromScheme" fall to LoginActivity.
        Class<?> activityClass = getRequestActivityClass(loginRequest);
        // Pairing the class with this app's own package name keeps the launch inside this app.
        requestIntent.setClassName(getPackageName(), activityClass.getName());
        requestIntent.putExtra("loginRequest", loginRequest);
        requestIntent.putExtra("loginRequestFromScheme", true);
        startActivity(requestIntent);
    }

    // アクティビティ終了
    private void exit() {
        // finishAndRemoveTask exists only from API 21. Older devices use plain finish, which
        // leaves the task in the recents list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.exit >= LOLLIPOP finishAndRemoveTask");
            finishAndRemoveTask();
        } else {
            LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.exit < LOLLIPOP finish");
            finish();
        }
    }

    // リクエストActivityクラス取得
    private Class<?> getRequestActivityClass(String request) {
        Class<?> c;
        // A switch on a null String throws NullPointerException. Callers here pass string
        // constants, except the success callback, which first checks its value with
        // Util.isStringValid.
        switch (request) {
            case "agreementFromScheme":
                c = LoginMyRequestActivity.class;
                break;
            default:
                c = LoginActivity.class;
                break;
        }
        return c;
    }

    // 呼び出し元が自アプリかを判定
    private boolean isCallingFromSelf() {
        // getCallingActivity is non-null only when this activity was started for a result.
        // Otherwise the empty string is used, so the comparison yields false.
        ComponentName callingComponentName = getCallingActivity();
        String callingPackageName = (callingComponentName != null) ? callingComponentName.getPackageName() : "";
        String thisPackageName = getPackageName();
        LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.isCallingFromSelf callingPackageName=" + callingPackageName + " ownPackageName=" + thisPackageName);
        // Calling equals on this app's package name, which is never null, avoids a null receiver.
        return thisPackageName.equals(callingPackageName);
    }

    // ホスト名が有効か確認
    private boolean isHostValid(String host) {
        if (host == null) {
            return false;
        }

        boolean ok;
        // This is an exact, case-sensitive match, so "application.start" is the only host
        // accepted.
        switch (host) {
            case "application.start":
                ok = true;
                break;
            default:
                ok = false;
                break;
        }
        return ok;
    }

    // ログイン済みか取得
    private boolean isLogin() {
        String packageName = getPackageName();
        aSTLoginInfo astLoginInfo = new aSTLoginInfo();
        String logMessage;
        // The do/while(false) block gives a single exit for failures. Each failed step records a
        // message and breaks, then the message is logged once and false is returned.
        do {
            LoginManager loginManager = LoginManager.getInstance();
            aSTCoreResult result = loginManager.doInitAsParent(getApplicationContext(), packageName, astLoginInfo, false);
            // A result code of 0 is treated as success here, while the later check compares
            // against aSTCoreResult.OK.
            if (result.getCode() != 0) {
                logMessage = "AuIdSettingAndPasswordChangeSchemeActivity.isLogin doInitAsParent failed";
                break;
            }

            aSTCore core = loginManager.getASTCore();
            if (core == null) {
                logMessage = "AuIdSettingAndPasswordChangeSchemeActivity.isLogin core==null";
                break;
            }

            // The login state is requested only for this app's package, and the answer is filled
            // into the same astLoginInfo passed to doInitAsParent.
            result = core.getLoginState(Collections.singletonList(packageName), astLoginInfo);
            if (result != aSTCoreResult.OK) {
                logMessage = "AuIdSettingAndPasswordChangeSchemeActivity.isLogin core.getLoginState result=" + result.getCode();
                break;
            }
            return SchemeUtil.isLogin(astLoginInfo.getLoginState());

        } while (false);
        LogUtil.d("#debugScheme", logMessage);
        return false;
    }

    // URIのパラメータが正しいか
    private boolean isParametersValid(Intent intent) {
        do {
            if (!Intent.ACTION_VIEW.equals(intent.getAction())) {
                break;
            }

            Uri uri = intent.getData();
            if (uri == null) {
                break;
            }

            String scheme = uri.getScheme();
            if (!SchemeUtil.isSchemeValid(scheme)) {
                break;
            }

            String host = uri.getHost();
            if (!isHostValid(host)) {
                break;
            }

            Map<String, String> parameters = SchemeUtil.getParameter(uri.getQuery());
            // The mandatory-parameter check runs only when the query yields a non-empty map. A URI
            // with no query passes, while one carrying via=reminder must also satisfy
            // SchemeUtil.isMandatoryParametersSet.
            if (parameters != null && parameters.size() != 0 && !SchemeUtil.isMandatoryParametersSet(scheme, host, parameters)) {
                break;
            }

            return true;
        } while (false);

        return false;
    }

    // パスワード変更か
    private boolean isPasswordChange(Map<String, String> parameters) {
        if (parameters == null) {
            return false;
        }

        // Only an exact, case-sensitive "reminder" value counts. A missing key or any other value
        // selects the login-state path instead.
        String via = parameters.get("via");
        if (via == null) {
            return false;
        }

        return via.equals("reminder");
    }

    // 個人情報取扱に関する同意画面起動、同意時の次画面起動
    private void launchAgreement() {
        LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement");

        // ログインコールバックインスタンス生成
        ILoginResponse.Stub loginResponse = new ILoginResponse.Stub() {
            @Override
            public void onError(String loginRequest, int errorCode, Bundle result) throws RemoteException {
                LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement onError() loginRequest=" + loginRequest + " errorCode=" + errorCode);
            }

            @Override
            public void onSuccess(String loginRequest, Bundle result) throws RemoteException {
                LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.launchAgreement onSuccess() loginRequest=" + loginRequest + " result=" + result);
                // result is dereferenced without a null check.
                String nextLoginRequest = result.getString("loginNextRequest");
                if (Util.isStringValid(nextLoginRequest)) {
                    doLoginWithUserOperation(null, nextLoginRequest);
                }
            }
        };

        Intent intent = new Intent();
        // The stub is wrapped in LoginResponse so that it can travel as an intent extra to
        // LoginMyRequestActivity.
        intent.putExtra("loginResponse", new LoginResponse(loginResponse));
        doLoginWithUserOperation(intent, "agreementFromScheme");
    }

    // 認証情報取得
    private void launchGetAuthToken() {
        LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.launchGetAuthToken");
        doLoginWithUserOperation(null, "getAuthTokenFromScheme");
    }

    // パスワード再発行
    private void launchPasswordRecovery() {
        LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity.launchPasswordRecovery");
        doLoginWithUserOperation(null, "passwordRecoveryFromScheme");
    }

    // ログイン呼び出しのパラメータ設定
    private void setCommonParamInIntent(Intent intent) {
        // The parent and client package names are both set to this app.
        intent.putExtra("loginParentPackageName", getPackageName());
        intent.putExtra("loginClientPackageName", getPackageName());
        intent.putExtra("loginGaTrackerID", "");
        // This is evaluated on every launch, so the flag reflects the caller of this activity
        // instance.
        intent.putExtra("schemeCallingFromSelf", isCallingFromSelf());
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before isLogin, which fetches the same manager through getInstance.
        LoginManager.newInstance(getApplicationContext(), getPackageName());

        Intent intent = getIntent();
        // An invalid URI closes the activity without launching any screen.
        if (!isParametersValid(intent)) {
            LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity parameter error");
            exit();
            return;
        }

        UserAgent.init(getApplicationContext());
        // The empty-argument call runs on every valid URI, and the reminder branch calls getUA
        // again with "reminder" before launching.
        UserAgent.getUA("");

        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        Map<String, String> parameters = SchemeUtil.getParameter(uri.getQuery());
        LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity uri=" + uri.toString());

        // Order of checks: the reminder request wins regardless of login state. Otherwise a
        // logged-in user gets the agreement screen and everyone else gets the auth-token request.
        do {
            if (isPasswordChange(parameters)) {
                UserAgent.getUA("reminder");
                launchPasswordRecovery();
                break;
            }

            LogUtil.d("#debugScheme", "AuIdSettingAndPasswordChangeSchemeActivity oldScheme=" + scheme);

            if (isLogin()) {
                launchAgreement();
                break;
            }

            launchGetAuthToken();
        } while (false);

        // Each branch starts another activity and then this one closes; this activity shows
        // nothing of its own.
        exit();
    }

}
