/*
 * Forwards the data URI of its starting intent to OidcCustomTabsActivity by starting it from the
 * activity held in OidcManager's OidcParam. If no OidcParam or no activity is stored, nothing is
 * forwarded. In every case this activity then finishes and removes its task.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.logging.Logger;

public class CustomURLSchemeReceiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logEntry("");
        Logger.logDebug("CCA OIDC_AUTHZ_AU_RES CustomTabs");
        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();
        if (oidcParam == null || oidcParam.activity == null) {
            finishActivityAndTask();
            Logger.logEnd("");
            return;
        }
        launchCustomTabs(getIntent().getData());
        finishActivityAndTask();

        Logger.logEnd("");
        return;
    }

    private void launchCustomTabs(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The receiving activity reads this extra only in onCreate, where true means report
        // lunchCustomTabsFailed and finish. An existing instance reached through
        // CLEAR_TOP/SINGLE_TOP handles the URI in onNewIntent instead.
        intent.putExtra("com.lanretix.android.lola.oidcCustomTabsFinish", true);
        intent.setClassName(getPackageName(), OidcCustomTabsActivity.class.getName());

        try {
            // The intent starts from the stored activity's context, not this one. If the param or
            // activity became null after the check in onCreate, the NullPointerException is caught
            // and only a warning is logged.
            OidcManager.getInstance().getOidcParam().activity.startActivity(intent);
        } catch (NullPointerException e) {
            Logger.logWarning("activity is null");
            return;
        }
    }

}
