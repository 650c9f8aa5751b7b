package jp.zenrador.myponta.data.entity.settingjson;

import app.util.AppUtils;

import jsonannotation.Exposed;
import jsonannotation.JsonKey;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class GpaSettingJson implements Serializable {

    @Exposed
    @JsonKey("image_url")
    @NonNull
    private String mImageUrl;

    @Exposed
    @JsonKey("target_url")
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

    public boolean isEmpty() {
        return AppUtils.isBlank(mImageUrl) || AppUtils.isBlank(mTargetUrl);
    }
}
