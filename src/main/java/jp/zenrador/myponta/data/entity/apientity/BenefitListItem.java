/*
 * One benefit entry from the JSON list, exposed read-only through getters.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

public class BenefitListItem {

    /**
     * A primitive int, so a missing id reads as 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    @NonNull
    private int id;

    @Expose
    @SerializedName("thumbnail_img")
    @NonNull
    private String thumbnailImage;

    @Expose
    @SerializedName("title")
    @NonNull
    private String title;

    @Expose
    @SerializedName("target_url")
    @NonNull
    private String targetUrl;


    public int getId() {
        return id;
    }

    /**
     * There is no null handling here: whatever was stored is returned as is, including null for an
     * absent key.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public String getTitle() {
        return title;
    }

}
