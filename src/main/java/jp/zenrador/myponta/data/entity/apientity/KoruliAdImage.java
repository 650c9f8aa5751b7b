/*
 * A single ad entry built from the creative1 and redirect_url keys. Both getters return the stored
 * value with an "https:" prefix.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KoruliAdImage implements Serializable {
    @Expose
    @SerializedName("creative1")
    private String imageUrl;
    @Expose
    @SerializedName("redirect_url")
    private String linkUrl;

    public String getImageUrl() {
        if (imageUrl == null) return null;
        return "https:" + imageUrl;
    }

    public String getLinkUrl() {
        // Unlike the image URL, a blank link also returns null.
        if (AppUtils.isBlank(linkUrl)) return null;
        return "https:" + linkUrl;
    }

}
