/*
 * Models one AppDriver item as parsed from JSON: a full-screen flag, optional text and image
 * blocks, click and viewable-impression URLs, and a campaign. The nested TextObject,
 * CampaignObject and ImageObject classes are plain holders with getters only.
 * AppDriverResponse.getCorrectItems relies on getViewableImpURL, getClickURL and getCampaign to
 * decide which items it keeps.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppDriverResponseItem {

    /**
     * Kept as an int and returned unchanged by getIsFullScreen, so callers interpret the value.
     */
    @SerializedName("isFullScreen")
    private int isFullScreen;

    @SerializedName("text")
    @Nullable
    private TextObject text;

    @SerializedName("image")
    @Nullable
    private ImageObject image;

    @SerializedName("clickURL")
    @Nullable
    private String clickURL;

    @SerializedName("viewableImpURL")
    @Nullable
    private String viewableImpURL;

    @SerializedName("campaign")
    @Nullable
    private CampaignObject campaign;

    /**
     * This is an inner (non-static) class, so each instance keeps a reference to an enclosing
     * AppDriverResponseItem. The same holds for CampaignObject and ImageObject.
     */
    public class TextObject {
        @SerializedName("content")
        @NonNull
        private String content;

        @SerializedName("fontSize")
        private int fontSize;

        /**
         * Position and size values are stored exactly as received. This class neither validates
         * nor scales them.
         */
        @SerializedName("x")
        private int x;

        @SerializedName("y")
        private int y;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        @NonNull
        public String getContent() {
            return content;
        }

        public int getFontSize() {
            return fontSize;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    public class CampaignObject {

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        @NonNull
        private String name;

        @SerializedName("iconURL")
        @Nullable
        private String iconURL;

        /**
         * A primitive, so a missing JSON value leaves 0.
         */
        @SerializedName("point")
        private int point;

        @SerializedName("appealText")
        @NonNull
        private String appealText;

        @NonNull
        public String getAppealText() {
            return appealText;
        }

        @NonNull
        public String getIconURL() {
            return iconURL;
        }

        public int getId() {
            return id;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public int getPoint() {
            return point;
        }
    }

    public class ImageObject {

        @SerializedName("height")
        private int height;

        @SerializedName("URL")
        @NonNull
        private String url;

        @SerializedName("width")
        private int width;

        public int getHeight() {
            return height;
        }

        @NonNull
        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }
    }

    @Nullable
    public CampaignObject getCampaign() {
        return campaign;
    }

    @Nullable
    public String getClickURL() {
        return clickURL;
    }

    @Nullable
    public ImageObject getImage() {
        return image;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    @Nullable
    public TextObject getText() {
        return text;
    }

    @Nullable
    public String getViewableImpURL() {
        return viewableImpURL;
    }
}
