/*
 * Holds one notice item read from API JSON, with SerializedName mapping keys such as
 * thumbnail_img, target_url, start_period and end_period onto public fields. The class implements
 * Serializable.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * APIから取得するお知らせ内容のクラス
 */
public class InfoListItem implements Serializable {
    @Expose
    @SerializedName("id")
    @NonNull
    public String id;
    @Expose
    @SerializedName("title")
    @NonNull
    public String title;
    /**
     * A primitive int, so a missing category key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("category")
    @NonNull
    public int category;
    @Expose
    @SerializedName("date")
    @NonNull
    public String date;
    @Expose
    @SerializedName("thumbnail_img")
    public String thumbnailImage;
    @Expose
    @SerializedName("target_url")
    @NonNull
    public String targetUrl;
    @Expose
    @SerializedName("start_period")
    public String startPeriod;
    @Expose
    @SerializedName("end_period")
    public String endPeriod;
}
