/*
 * Gson-mapped response for the recommended-comics feed, holding a show flag, banner image and
 * link, a frame description and a list of titles. Callers use shouldHidePontaManga to decide
 * whether to show the section at all, and hasTitles and hasAtLeastOneLabel to decide how the list
 * is laid out.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Stream;

import app.util.AppUtils;

public class PontaMangaResponse extends ApiResponse implements Serializable {
    @NonNull
    @SerializedName("is_show")
    private Boolean isShow;
    @Nullable
    @SerializedName("banner_img_url")
    private String bannerImgUrl;
    @Nullable
    @SerializedName("banner_url")
    private String bannerUrl;
    @Nullable
    @SerializedName("frame_description")
    private String frameDescription;
    @Nullable
    @SerializedName("titles")
    private List<PontaMangaTitleListItem> titles;

    /**
     * Unboxes isShow, so the payload must carry is_show; if the key is absent the field stays null
     * and this throws NullPointerException.
     */
    public boolean shouldHidePontaManga() {
        return !isShow;
    }

    @Nullable
    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    @Nullable
    public String getBannerUrl() {
        return bannerUrl;
    }

    @Nullable
    public String getFrameDescription() {
        return frameDescription;
    }

    public boolean hasAtLeastOneLabel() {
        // Guard keeps the stream below from running on a null or empty list.
        if(!hasTitles()) {
            return false;
        }
        // True if any title has a label that is neither null nor empty, since TextUtils.isEmpty
        // treats both alike; titles with labels null and "" give false.
        return titles.stream().flatMap(m -> Stream.of(m.getLabel())).filter(lab -> !TextUtils.isEmpty(lab)).count() != 0;
    }

    @Nullable
    public List<PontaMangaTitleListItem> getTitles() {
        return titles;
    }

    public boolean hasTitles() {
        return !AppUtils.isListEmpty(this.titles);
    }
}
