/*
 * Groups login maintenance values by ID type, with one LoginMaintenanceJsonItem each for the rid
 * and auid keys. Either one is null when its key is absent.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginMaintenanceJsonMode implements Serializable {

    @Expose
    @SerializedName("rid")
    public LoginMaintenanceJsonItem rid;

    @Expose
    @SerializedName("auid")
    public LoginMaintenanceJsonItem auid;
}
