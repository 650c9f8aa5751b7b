/*
 * One ad slot entry with a position and a frame ID bound from JSON. KoruliAdSetting drops any
 * entry where either field is blank.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KoruliAdItem {

    @Expose
    @SerializedName("position")
    public String position;

    @Expose
    @SerializedName("frame_id")
    public String frameId;

}
