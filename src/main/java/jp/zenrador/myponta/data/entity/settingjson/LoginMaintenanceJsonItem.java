/*
 * Holds a pair of string values, bound by Gson from the login and regist keys, and appears under
 * each ID type in LoginMaintenanceJsonMode.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginMaintenanceJsonItem implements Serializable {

    @Expose
    @SerializedName("login")
    public String login;

    @Expose
    @SerializedName("regist")
    public String regist;
}
