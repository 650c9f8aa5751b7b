/*
 * One popup entry that exposes its text, sub text and info URL through InfoContent; getAnnotation
 * and getSub both return the same sub_text value. Its start_period string is what
 * GetInfoIdListResponse.isStarted reads as yyyyMMddHHmmss in Asia/Tokyo time.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

import app.common.InfoContent;

public class ImportantPopupListItem implements Serializable, InfoContent {
    @Expose
    @SerializedName("text")
    @NonNull
    private String mText;
    @Expose
    @SerializedName("sub_text")
    private String mSub;
    @Expose
    @SerializedName("start_period")
    @NonNull
    private String mStartPeriod;
    @Expose
    @SerializedName("info_url")
    private String mInfoUrl;

    public String getSub() {
        return mSub;
    }

    @NonNull
    public String getStartPeriod() {
        return mStartPeriod;
    }

    @Override
    @NonNull
    public String getText() {
        return mText;
    }

    @Override
    public String getAnnotation() {
        return mSub;
    }

    @Override
    public String getInfoUrl() {
        return mInfoUrl;
    }
}
