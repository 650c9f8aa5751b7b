/*
 * Holds the maintenance settings response: login, olb and ola maintenance blocks, a force_update
 * system setting, terms of use, an au PAY app version, and two maintenance type codes.
 * getMaintenanceType and getOlbMaintenanceType map the codes "M1" to "M3" onto MaintenanceType.
 * setHttpResponseDate copies one date string into the maintenance blocks after parsing.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;

import jp.zenrador.myponta.data.entity.settingjson.LoginMaintenanceJson;
import jp.zenrador.myponta.data.entity.settingjson.OlaMaintenanceJson;
import jp.zenrador.myponta.data.entity.settingjson.OlbMaintenanceJson;
import jp.zenrador.myponta.data.entity.settingjson.SystemSetting;

public class MaintenanceJsonResponse extends ApiResponse implements Serializable {
    @Expose
    @SerializedName("login_maintenance")
    public LoginMaintenanceJson loginMaintenanceJson;
    @Expose
    @SerializedName("olb_maintenance")
    public OlbMaintenanceJson olbMaintenanceJson;
    @Expose
    @SerializedName("ola_maintenance")
    public OlaMaintenanceJson olaMaintenanceJson;
    @Expose
    @SerializedName("force_update")
    @VisibleForTesting
    public SystemSetting systemSetting;
    @Expose
    @SerializedName("terms_of_use")
    public String termsOfUse;
    @Expose
    @SerializedName("app_maintenance_type")
    public String appMaintenanceType;
    @Expose
    @SerializedName("olb_maintenance_type")
    public String olbMaintenanceType;
    @Expose
    @SerializedName("aupay_available_app_version")
    public String aupayAvailableAppVersion;

    /**
     * Each constant keeps its wire code, which getValue returns. The getters below match codes
     * with string literals rather than with this value, so a code change has to be made in both
     * places.
     */
    public enum MaintenanceType {
        ALL_UNUSABLE("M1"),
        PLASTIC_CARD_USABLE("M2"),
        ALL_USABLE("M3");

        String type;

        MaintenanceType(String pType) {
            type = pType;
        }

        public String getValue() {
            return type;
        }
    }

    public LoginMaintenanceJson getLoginMaintenanceJson() {
        return loginMaintenanceJson;
    }
    public MaintenanceType getMaintenanceType() {
        // A missing code returns null. An unknown code such as "M4" also returns null through the
        // default branch. Callers must therefore handle null separately from the three types.
        if (appMaintenanceType == null) return null;

        switch (appMaintenanceType) {
            case "M1":
                return MaintenanceType.ALL_UNUSABLE;
            case "M2":
                return MaintenanceType.PLASTIC_CARD_USABLE;
            case "M3":
                return MaintenanceType.ALL_USABLE;
            default:
                return null;
        }
    }

    /**
     * Applies the same mapping to olb_maintenance_type. For example, "M2" gives
     * PLASTIC_CARD_USABLE.
     */
    public MaintenanceType getOlbMaintenanceType() {
        if (olbMaintenanceType == null) return null;

        switch (olbMaintenanceType) {
            case "M1":
                return MaintenanceType.ALL_UNUSABLE;
            case "M2":
                return MaintenanceType.PLASTIC_CARD_USABLE;
            case "M3":
                return MaintenanceType.ALL_USABLE;
            default:
                return null;
        }
    }

    public SystemSetting getSystemSetting() {
        return systemSetting;
    }

    /**
     * 各メンテナンス情報にHTTPレスポンスの日付を設定
     * @param date HTTPレスポンスの日付
     */
    public void setHttpResponseDate(String date) {
        // The login and olb blocks are written without a null check, so this needs both to be
        // present in the parsed JSON. Only the ola block may be absent.
        loginMaintenanceJson.date = date;
        olbMaintenanceJson.date = date;
        if (olaMaintenanceJson != null) {
            olaMaintenanceJson.date = date;
        }
    }
}
