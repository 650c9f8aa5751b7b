/*
 * Receives the OIDC redirect URI, copies its code, state and error description into an explicit
 * Intent for LoginActivity in the parent app's package, starts it, and closes itself at once. The
 * parent package comes from RoleFactory.getParentName, and the isSchemaFromOidc extra marks where
 * the Intent came from for the receiver.
 */
package com.lanretix.android.ast.client.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.role.RoleFactory;

public class OidcSchemeActivity extends Activity {

    /**
     * Query parameter names read from the redirect URI.
     */
    private static final String RES_CODE = "code";
    private static final String RES_STATE = "state";
    private static final String RES_ERROR_DESCRIPTION = "error_description";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("#debug#","OidcSchemeActivity");

        String errorDescription = null;
        String paramCode = null;
        String paramState = null;
        Intent intent = getIntent();
        Uri data = intent.getData();

        // getQueryParameter returns decoded values, or null for an absent name, so missing
        // parameters are forwarded as null extras.
        if (data != null) {
            paramCode = data.getQueryParameter(RES_CODE);
            paramState = data.getQueryParameter(RES_STATE);
            errorDescription = data.getQueryParameter(RES_ERROR_DESCRIPTION);
        }

        String parentName = RoleFactory.getParentName(getApplicationContext());
        LogUtil.d("#debug#", "OidcSchemeActivity errorDescription:" + errorDescription);
        //OIDC認証応答の値格納
        Intent getCodeIntent = new Intent();
        //dataをnullチェック
        if (data == null) {
            //dataが無い時はエラーにする
            getCodeIntent.putExtra("loginOidcResErrorDescription", "InternalError");
        } else {
            // errorDescription may be null here when the URI carries a code and no error.
            getCodeIntent.putExtra("loginOidcResErrorDescription", errorDescription);
        }

        getCodeIntent.putExtra("loginOidcAuthzAuResCode", paramCode);
        getCodeIntent.putExtra("loginOidcAuthzAuResState", paramState);
        getCodeIntent.putExtra("loginClientPackageName", getPackageName());
        // The component is LoginActivity's class name inside the parent package rather than this
        // app, so the parent app handles the response.
        getCodeIntent.setClassName(parentName, LoginActivity.class.getName());
        getCodeIntent.putExtra("isSchemaFromOidc", true);
        startActivity(getCodeIntent);

        // Closing right after startActivity keeps this pass-through Activity out of the back
        // stack.
        exit();
    }

    // Activityを終了する
    private void exit() {
        // finishAndRemoveTask exists only from API 21; older versions use plain finish.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}
