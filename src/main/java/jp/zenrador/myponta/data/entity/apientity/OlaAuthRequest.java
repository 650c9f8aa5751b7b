/*
 * A request carrying an apid, which is passed to ApiRequest, plus pid, security code, birthdate
 * and phone number. All of these are marked NonNull and fixed at construction. Getters expose only
 * the pid and the security code.
 */
package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.NonNull;

public class OlaAuthRequest extends ApiRequest {
    private final String pid;
    private final String securityCode;
    private final String birthdate;
    private final String tel;

    public OlaAuthRequest(@NonNull String apid, @NonNull String pid, @NonNull String securityCode, @NonNull String birthdate, @NonNull String tel) {
        super(apid);
        this.pid = pid;
        this.securityCode = securityCode;
        this.birthdate = birthdate;
        this.tel = tel;
    }

    public String getPid() {
        return pid;
    }

    public String getSecurityCode() {
        return securityCode;
    }
}
