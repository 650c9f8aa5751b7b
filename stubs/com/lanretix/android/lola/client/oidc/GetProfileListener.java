// Stand-in for a piece of the au ID sign-in (LOLa) SDK, which is not served: opens the authorization URL in a
// Custom Tab (the name is the SDK's own).
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class GetProfileListener {
    /** False when the tab can't be opened (no browser, bad URL). */
    public static boolean launchCustomTabs(String url, Activity activity, CustomTabsIntent.Builder builder) {
        if (url == null || activity == null) {
            return false;
        }
        try {
            (builder != null ? builder : new CustomTabsIntent.Builder()).build().launchUrl(activity, Uri.parse(url));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
