// Stand-in for the au ID sign-in (LOLa) SDK, which is not served: a status of one SDK call, turned into the
// façade's Result. Written from the callers (app/auth/AuthManager, lola/client/oidc activities).
package app.status;

import com.lanretix.android.lola.auIdLoginLOLa;

public interface StatusCode {
    int getCode();

    /** Message form "LOLA" + api id (2 digits) + code (4 digits) + detail (2 digits), e.g. "LOLA02005106". */
    auIdLoginLOLa.Result toResult(String api);

    auIdLoginLOLa.Result toResultWithDetail(String api, String detail);

    /** As toResultWithDetail; a text to show goes before the id. */
    auIdLoginLOLa.Result toErrorResult(String api, String detail, String text);
}
