/*
 * A maintenance notice with an extra login string. isLoginActive is false only for the exact,
 * case-sensitive value "inactive", so null, empty or any other value keeps login active.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import java.io.Serializable;

public class OlaMaintenanceJson extends BaseMaintenanceJson implements Serializable {

    @Expose
    @SerializedName("login")
    private String login;

    public boolean isLoginActive() {
        return TextUtils.isEmpty(login) || !login.equals("inactive");
    }
}
