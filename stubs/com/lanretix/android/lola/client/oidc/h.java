// Stand-in for a piece of the au ID sign-in (LOLa) SDK, which is not served: the authorization request.
package com.lanretix.android.lola.client.oidc;

public class h {
    /** redirectUri: where the server sends the code (the app's "<package>.lola://auidlogin"); extraQuery: added to the URL. */
    public static class b_2 {
        public String redirectUri;
        public String extraQuery;
    }
}
