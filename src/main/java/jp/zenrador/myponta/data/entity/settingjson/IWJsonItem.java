/*
 * Carries an IW URL and a channel bound from JSON, plus a timeStamp field that has no serialized
 * name.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IWJsonItem implements Serializable {

    @Expose
    @SerializedName("iw_url")
    public String iwUrl;  // IW URL

    @Expose
    @SerializedName("channel")
    public String channel;

    public String timeStamp;
}
