package jp.zenrador.myponta.data.entity.apientity;

import M3.c_2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Stream;

import m7.I0;

public class PontaMangaResponse extends ApiResponse implements Serializable {
    @NonNull
    @c_2("is_show")
    private Boolean isShow;
    @Nullable
    @c_2("banner_img_url")
    private String bannerImgUrl;
    @Nullable
    @c_2("banner_url")
    private String bannerUrl;
    @Nullable
    @c_2("frame_description")
    private String frameDescription;
    @Nullable
    @c_2("titles")
    private List<PontaMangaTitleListItem> titles;

    /**
     * Unboxes isShow, so a null isShow throws NullPointerException instead of returning a flag.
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
        if(!hasTitles()) {
            return false;
        }
        // True when any title has a label that is neither null nor empty; labels null, "" and
        // "New" give a count of 1.
        return titles.stream().flatMap(m -> Stream.of(m.getLabel())).filter(lab -> !TextUtils.isEmpty(lab)).count() != 0;
    }

    @Nullable
    public List<PontaMangaTitleListItem> getTitles() {
        return titles;
    }

    public boolean hasTitles() {
        return !I0.H(this.titles);
    }
}
