/*
 * Gson-mapped entry for one recommended title: name, caption, cover image URL, link URL and an
 * optional label. Every field is nullable and exposed only through getters, so callers must
 * null-check each value.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public class PontaMangaTitleListItem {
    @Nullable
    @SerializedName("name")
    private String name;
    @Nullable
    @SerializedName("caption")
    private String caption;
    @Nullable
    @SerializedName("cover_url")
    private String coverUrl;
    @Nullable
    @SerializedName("url")
    private String url;
    /**
     * Read by PontaMangaResponse.hasAtLeastOneLabel, where null or empty counts as no label.
     */
    @Nullable
    @SerializedName("label")
    private String label;

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getCaption() {
        return caption;
    }

    @Nullable
    public String getCoverUrl() {
        return coverUrl;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
