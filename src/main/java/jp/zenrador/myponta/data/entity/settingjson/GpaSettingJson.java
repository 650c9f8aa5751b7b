/*
 * Holds an image URL and a target URL that Gson reads from the settings JSON. isEmpty reports when
 * either one is blank, as judged by AppUtils.isBlank.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.AppUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class GpaSettingJson implements Serializable {

    @Expose
    @SerializedName("image_url")
    @NonNull
    private String mImageUrl;

    @Expose
    @SerializedName("target_url")
    @NonNull
    private String mTargetUrl;

    @NonNull
    public String getImageUrl() {
        return mImageUrl;
    }

    @NonNull
    public String getTargetUrl() {
        return mTargetUrl;
    }

    /**
     * True if either URL is blank, so callers get false only when both URLs have content.
     */
    public boolean isEmpty() {
        return AppUtils.isBlank(mImageUrl) || AppUtils.isBlank(mTargetUrl);
    }
}
