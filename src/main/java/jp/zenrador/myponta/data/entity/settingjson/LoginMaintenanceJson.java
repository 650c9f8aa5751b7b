/*
 * A login maintenance notice that inherits the display window and texts from BaseMaintenanceJson
 * and adds a mode object holding login and registration values for each ID type.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginMaintenanceJson extends BaseMaintenanceJson implements Serializable {

    @Expose
    @SerializedName("mode")
    private LoginMaintenanceJsonMode mode;

    public LoginMaintenanceJson() {
    }

    /**
     * Returns null when the JSON has no mode key.
     */
    public LoginMaintenanceJsonMode getMode() {
        return mode;
    }
}
