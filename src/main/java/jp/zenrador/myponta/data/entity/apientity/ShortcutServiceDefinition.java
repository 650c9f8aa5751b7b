/*
 * Holds one shortcut's definition: icon, title, screen id, target screen code, and an optional
 * link URL and tag. verifyAttributes null-checks the fields that isIgnored does not exclude, and
 * getTargetScreenEnum maps the code to ShortcutTargetScreen.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class ShortcutServiceDefinition implements AllAttributesNonnull {
    @SerializedName("icon")
    @NonNull
    private String icon;

    @SerializedName("link_url")
    @NullableCheck
    private String linkUrl;

    @SerializedName("screen_id")
    @NonNull
    private String screenId;

    @SerializedName("tag")
    @NullableCheck
    private String tag;

    @SerializedName("target_screen")
    @NonNull
    private String targetScreen;

    @SerializedName("title")
    @NonNull
    private String title;

    @NonNull
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getLinkUrl() {
        return linkUrl;
    }

    @NonNull
    public String getScreenId() {
        return screenId;
    }

    @Nullable
    public String getTag() {
        return tag;
    }

    @NonNull
    public ShortcutTargetScreen getTargetScreenEnum() {
        // Mapped on every call; the NonNull return holds because bind ends in UNKNOWN instead of
        // null.
        return ShortcutTargetScreen.bind(targetScreen);
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // Unlike ShortcutResponse, no element checks follow, since every field here is a String.
        Field[] fields = this.getClass().getDeclaredFields();
        for(Field field : fields) {
            if(!isIgnored(field)) {
                if(field.get(this)==null)
                    throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null");
            }
        }
    }


    public enum ShortcutTargetScreen {
        BROWSER("b"),
        WEB_VIEW("w"),
        NATIVE("n"),
        OTHER("o"),
        UNKNOWN("unknown");

        private String targetScreen;

        ShortcutTargetScreen(String targetScreen) {
            this.targetScreen = targetScreen;
        }

        /**
         * Compares the stored codes with equals, so case matters: "w" gives WEB_VIEW, but "W" or
         * null give UNKNOWN, as does any unlisted code.
         */
        public static ShortcutTargetScreen bind(String targetScreen) {

            for (ShortcutTargetScreen st : ShortcutTargetScreen.values()) {
                if (st.targetScreen.equals(targetScreen)) {
                    return st;
                }
            }
            return UNKNOWN;
        }
    }
}
