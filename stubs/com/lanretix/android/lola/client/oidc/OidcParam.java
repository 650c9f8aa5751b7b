// Stand-in for a piece of the au ID sign-in (LOLa) SDK, which is not served: the parameters of the running
// authorization flow, read by the lola/client/oidc screens through OidcManager.getOidcParam().
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;

import app.status.StatusCode;

public class OidcParam {
    /** The app's activity that started the flow; redirects are forwarded through it. */
    public Activity activity;
    public String redirectUri;
    public String state;
    public String nonce;

    /** A retry asked for by the authorization server: the URL to open again, and whether it is usable. */
    public static class RetryInfo {
        public StatusCode retryRequest;
        public String url;

        public RetryInfo(StatusCode retryRequest, String url) {
            this.retryRequest = retryRequest;
            this.url = url;
        }
    }
}
