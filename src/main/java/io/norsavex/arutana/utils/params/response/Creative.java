/*
 * Holds the media of one ad and builds it from JSON in create, which Ad.create calls with the
 * creative object or an empty one.
 */
package io.norsavex.arutana.utils.params.response;

import org.json.JSONObject;

/**
 * Creative of an ad: {"mainImageUrl", "videoUrl", "adType": {"id", "width", "height"}}.
 */
public final class Creative {
    public final String mainImageUrl;
    public final String videoUrl;
    public final AdType adType;

    public Creative(String mainImageUrl, String videoUrl, AdType adType) {
        this.mainImageUrl = mainImageUrl;
        this.videoUrl = videoUrl;
        this.adType = adType;
    }

    static Creative create(JSONObject json) {
        JSONObject type = json.optJSONObject("adType");
        // Absent URL keys give null. A missing adType gives AdType(0, 0, 0), and optInt gives 0
        // for any number absent from a present adType.
        return new Creative(json.optString("mainImageUrl", null), json.optString("videoUrl", null),
                type == null ? new AdType(0, 0, 0) : new AdType(type.optInt("id"), type.optInt("width"), type.optInt("height")));
    }
}
