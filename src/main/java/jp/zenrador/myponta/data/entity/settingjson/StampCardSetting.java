/*
 * Holds the single channel string for the stamp card setting, which Gson binds from the channel
 * key.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StampCardSetting implements Serializable {

    @Expose
    @SerializedName("channel")
    public String channel;
}
