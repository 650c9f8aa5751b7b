/*
 * Carries update-related settings bound by Gson: version strings for the forced update, the
 * recommended update and barcode display, plus a title and a message for each of the forced and
 * recommended updates. The class has no logic, and any field stays null when its key is missing.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SystemSetting implements Serializable {
    @Expose
    @SerializedName("force_update_version")
    public String forceUpdateVersion;

    @Expose
    @SerializedName("recommend_update_version")
    public String recommendUpdateVersion;

    @Expose
    @SerializedName("barcode_display_update_version")
    public String barcodeDisplayUpdateVersion;

    @Expose
    @SerializedName("recommend_update_title")
    public String recommendUpdateTitle;

    @Expose
    @SerializedName("recommend_update_message")
    public String recommendUpdateMessage;

    @Expose
    @SerializedName("force_update_title")
    public String forceUpdateTitle;

    @Expose
    @SerializedName("force_update_message")
    public String forceUpdateMessage;
}
