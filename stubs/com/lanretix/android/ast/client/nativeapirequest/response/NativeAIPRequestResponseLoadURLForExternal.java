// Stand-in for a piece of the au ID sign-in SDK (AST client core), which is not served; written from the in-tree callers.
package com.lanretix.android.ast.client.nativeapirequest.response;

/** loadURLForExternal: the page to open, the page to go on to, and the login id/password to fill in. */
public class NativeAIPRequestResponseLoadURLForExternal extends NativeAIPRequestResponse {
    private final String url;
    private final String nextURL;
    private final String loginID;
    private final String loginPassword;

    public NativeAIPRequestResponseLoadURLForExternal(String url, String nextURL, String loginID, String loginPassword) {
        this.url = url;
        this.nextURL = nextURL;
        this.loginID = loginID;
        this.loginPassword = loginPassword;
    }

    public String getURL() {
        return url;
    }

    public String getNextURL() {
        return nextURL;
    }

    public String getLoginID() {
        return loginID;
    }

    public String getLoginPassword() {
        return loginPassword;
    }
}
