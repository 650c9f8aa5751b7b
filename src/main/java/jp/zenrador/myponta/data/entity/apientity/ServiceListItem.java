/*
 * Holds a short service entry with an id, thumbnail, target URL and a NEW-or-NOTHING label. The
 * label arrives as an int, and LabelDeserializer looks it up by each constant's stored value, not
 * by its position.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ServiceListItem implements Serializable {
    @Expose
    @SerializedName("id")
    @NonNull
    private int id;

    @Expose
    @SerializedName("thumbnail_img")
    @NonNull
    private String thumbnailImage;

    @Expose
    @SerializedName("target_url")
    @NonNull
    private String targetUrl;

    @Expose
    @SerializedName("label")
    @NonNull
    private Label label;

    public int getId() {
        return id;
    }

    /**
     * Null when the server sends a label code that matches no Label.
     */
    public Label getLabel() {
        return label;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public enum Label {
        NOTHING(0),
        NEW(1);

        private final int value;

        Label(int value) {
            this.value = value;
        }

        /**
         * Compares against the stored value, not the ordinal: 0 gives NOTHING, 1 gives NEW, and
         * anything else, such as 2, gives null.
         */
        public static Label bind(int label) {
            for(Label l : Label.values()) {
                if (l.getInt() == label) {
                    return l;
                }
            }
            return null;
        }

        public int getInt() {
            return value;
        }
    }

    public static class LabelDeserializer implements JsonDeserializer<Label> {
        @Override
        public Label deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            // A non-numeric label is logged and rethrown as JsonParseException; an unknown number
            // returns null instead of failing.
            try {
                return Label.bind(json.getAsInt());
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }
}
