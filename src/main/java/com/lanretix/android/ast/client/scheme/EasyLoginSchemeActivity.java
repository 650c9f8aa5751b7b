/*
 * Accepts VIEW intents whose URI host is "set.au", "set" or "set.update". It validates the scheme,
 * host and mandatory query values, then passes the query values "ot", "sk", "ts", "ut" and "idt"
 * to the EasyLoginSchemeTask method chosen by host. If Util.isBackgroundCommEnabled is false, the
 * task receives this activity and the activity stays open. Otherwise the task receives null and
 * the activity exits at once.
 */
package com.lanretix.android.ast.client.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.login.LoginManager;

import java.util.Map;

public class EasyLoginSchemeActivity extends Activity {

    // アクティビティ終了
    private void exit() {
        // From API 21 the activity finishes and its task is removed. Below that, the task is only
        // moved to the back and the activity is not finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.d("#debugScheme", "EasyLoginSchemeActivity.exit finishAndRemoveTask");
            finishAndRemoveTask();
        } else {
            LogUtil.d("#debugScheme", "EasyLoginSchemeActivity.exit moveTaskToBack");
            moveTaskToBack(true);
        }
    }

    // ホスト名が有効か確認
    private boolean isHostValid(String host) {
        if (host == null) {
            return false;
        }

        boolean ok;
        // The three accepted hosts share one branch through fall-through, and this set matches the
        // cases switched on in onCreate.
        switch (host) {
            case "set.au":
                // fall-through
            case "set":
                // fall-through
            case "set.update":
                ok = true;
                break;
            default:
                ok = false;
                break;
        }
        return ok;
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
            // Unlike the query check in AuIdSettingAndPasswordChangeSchemeActivity, this check
            // runs even when the query is empty.
            if (!SchemeUtil.isMandatoryParametersSet(scheme, host, parameters)) {
                break;
            }

            return true;
        } while (false);

        return false;
    }

    // 終了時のアニメーションを無効化
    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        // Passing zero for both animations suppresses the closing transition that
        // finishAndRemoveTask would otherwise play.
        overridePendingTransition(0, 0);
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (!isParametersValid(intent)) {
            LogUtil.d("#debugScheme", "EasyLoginSchemeActivity.onCreate parameter error");
            exit();
            return;
        }

        // LoginManager is set up only after validation passes, so rejected URIs never create it.
        LoginManager.newInstance(getApplicationContext(), getPackageName());

        EasyLoginSchemeActivity activity;
        // When background communication is disabled, the task is handed this activity, and
        // onCreate then skips exit, leaving closing to the task.
        if (!Util.isBackgroundCommEnabled(this)) {
            LogUtil.d("#debugScheme", "EasyLoginSchemeActivity.onCreate BackGround Comm Disabled");
            activity = this;
        } else {
            // BackGroundComm 使用可
            activity = null;
        }

        Uri uri = intent.getData();
        String host = uri.getHost();
        Map<String, String> parameters = SchemeUtil.getParameter(uri.getQuery());
        // A key absent from the query yields null. Each start method receives only the values
        // listed for its host.
        String otp = parameters.get("ot");
        String sk = parameters.get("sk");
        String ts = parameters.get("ts");
        String ut = parameters.get("ut");
        String idt = parameters.get("idt");

        String scheme = uri.getScheme();
        LogUtil.d("#debugScheme", "EasyLoginSchemeActivity uri=" + uri.toString());

        EasyLoginSchemeTask easyLoginSchemeTask = new EasyLoginSchemeTask();
        Context applicationContext = getApplicationContext();

        // There is no default case because isParametersValid has already limited the host to these
        // three values.
        switch (host) {
            case "set.au":
                easyLoginSchemeTask.startBravoVelClickLogin(activity, applicationContext, otp, sk, ts);
                break;
            case "set.update":
                easyLoginSchemeTask.startAuIdTokenUpdate(activity, applicationContext, scheme, idt, sk, ts, ut);
                break;
            case "set":
                easyLoginSchemeTask.startAuIdOneClickLogin(activity, applicationContext, scheme, idt, otp, sk, ts);
                break;
        }

        // A null activity means background communication is enabled, so nothing more needs this
        // screen and it closes immediately.
        if (activity == null) {
            exit();
        }
    }

}
