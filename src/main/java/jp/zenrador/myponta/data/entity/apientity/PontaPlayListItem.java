/*
 * Describes one Ponta Play list entry read from the keys id, title, details, result, thumbnail_img
 * and target_url. The id is a primitive int, so a missing key leaves it 0.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PontaPlayListItem implements Serializable {
    @Expose
    @SerializedName("id")
    @NonNull
    public int id;
    @Expose
    @SerializedName("title")
    @NonNull
    public String title;
    @Expose
    @SerializedName("details")
    @NonNull
    public String details;
    @Expose
    @SerializedName("result")
    @NonNull
    public String result;
    @Expose
    @SerializedName("thumbnail_img")
    @NonNull
    public String thumbnailImage;
    @Expose
    @SerializedName("target_url")
    @NonNull
    public String targetUrl;
}
