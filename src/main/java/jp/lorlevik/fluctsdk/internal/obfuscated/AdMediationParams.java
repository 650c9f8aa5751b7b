/*
 * Holds the values for one mediated ad: an id, a width and height, an optional click URL, a title,
 * an image URL, text, a string map of extra parameters and a MediationType. Each value is set once
 * by the constructor and read back through a getter. The params map is stored and returned as the
 * caller's own reference, so a change made to it through any holder is seen by all.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.Nullable;

import java.util.Map;

public class AdMediationParams {

    private final String id;
    private final int width;
    private final int height;
    /**
     * May be null, and getClickUrl passes that null on, so callers must check it before using it
     * as a link.
     */
    @Nullable
    private final String clickUrl;
    private final String title;
    private final String imageUrl;
    private final String text;
    private final Map<String, String> params;
    private final MediationType type;

    /**
     * Kind of mediation the values describe, either ADNW or VAST.
     */
    public enum MediationType {
        ADNW("ADNW"),
        VAST("VAST");

        private String label;

        MediationType(String label) {
            this.label = label;
        }
    }

    public AdMediationParams(String id,
                             int width,
                             int height,
                             @Nullable String clickUrl,
                             String title,
                             String imageUrl,
                             String text,
                             Map<String, String> params,
                             MediationType mediationType) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.clickUrl = clickUrl;
        this.title = title;
        this.imageUrl = imageUrl;
        this.text = text;
        this.params = params;
        this.type = mediationType;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public MediationType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
