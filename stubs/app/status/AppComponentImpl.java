// Stand-in for the au ID sign-in (LOLa) SDK, which is not served: the SDK's status codes. The numbers are the
// ones the app tests for (AuIdLoginManager, jp.bravovel.aupay LOLaResultCode): 0 success/accepted, 5 already
// started, 51 error with a text, 52 re-login needed, 53 connection error, 54 user cancel, 55 data must be
// deleted, 57 cancelled by the app.
package app.status;

import com.lanretix.android.lola.auIdLoginLOLa;

import java.util.Locale;

public enum AppComponentImpl implements StatusCode {
    SUCCESS(0),
    ACCEPTED(0),
    INVALID_PARAM(3),
    NOT_INITIALIZED(4),
    ALREADY_STARTED(5),
    NOT_RUNNING(9),
    ERROR(51),
    NEED_RE_LOGIN(52),
    ERR_CONNECTION(53),
    USER_CANCELED(54),
    ERR_NEED_DELETE_DATA(55),
    CANCELED(57);

    private final int code;

    AppComponentImpl(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public auIdLoginLOLa.Result toResult(String api) {
        return toErrorResult(api, null, null);
    }

    @Override
    public auIdLoginLOLa.Result toResultWithDetail(String api, String detail) {
        return toErrorResult(api, detail, null);
    }

    @Override
    public auIdLoginLOLa.Result toErrorResult(String api, String detail, String text) {
        String id = String.format(Locale.ROOT, "LOLA%s%04d%s", api, code, detail == null ? "00" : detail);
        return new auIdLoginLOLa.Result(code, text == null ? id : text + " (" + id + ")");
    }
}
