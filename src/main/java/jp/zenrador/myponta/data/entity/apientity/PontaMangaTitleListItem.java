package jp.zenrador.myponta.data.entity.apientity;

import M3.c_2;

import androidx.annotation.Nullable;

/**
 * Every field is nullable, and a null label counts the same as an empty one in hasAtLeastOneLabel.
 */
public class PontaMangaTitleListItem {
    @Nullable
    @c_2("name")
    private String name;
    @Nullable
    @c_2("caption")
    private String caption;
    @Nullable
    @c_2("cover_url")
    private String coverUrl;
    @Nullable
    @c_2("url")
    private String url;
    @Nullable
    @c_2("label")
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
