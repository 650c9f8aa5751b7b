// Stand-in for a piece of the au ID sign-in (LOLa) SDK, which is not served: checks the options of getAuthToken.
package com.lanretix.android.lola.client.oidc;

import com.lanretix.android.lola.auIdLoginLOLa;

import app.oidc.OidcClient;
import app.status.AppComponentImpl;
import app.status.StatusCode;

public class f {
    /** Options may be null (defaults); the SDK must be set up first. */
    public static StatusCode b(auIdLoginLOLa.a_2 options) {
        if (!OidcClient.getInstance().isReady()) {
            return AppComponentImpl.NOT_INITIALIZED;
        }
        return AppComponentImpl.ACCEPTED;
    }
}
