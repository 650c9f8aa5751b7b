/*
 * Maps list names from JSON to string lists and offers accessors for a before-whitelist, an
 * after-whitelist and a blacklist. The nested deserializer hands the element to a fresh Gson,
 * which binds it as this map type, and any failure is logged and rethrown as a JsonParseException.
 * Each accessor returns the list stored under its key, or null when the key is absent. Other keys
 * in the JSON stay in the map but have no accessor.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.ErrorLogger;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UrlListSetting extends HashMap<String, ArrayList<String>> {

    /**
     * Used only to spell the three JSON keys that the accessors below read.
     */
    private enum UrlListKey {
        BEFORE_WHITE_LIST("before_white_list"),
        AFTER_WHITE_LIST("after_white_list"),
        BLACK_LIST("black_list");

        private String value;

        UrlListKey(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class UrlListSettingDeserializer implements JsonDeserializer {

        @Override
        public UrlListSetting deserialize(JsonElement jsonNode, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
            try {
                TypeToken<UrlListSetting> typeRef = TypeToken.get(UrlListSetting.class);
                // A default Gson is used, so this deserializer is not invoked again for the same
                // type. Binding to UrlListSetting.class lets Gson resolve the HashMap<String,
                // ArrayList<String>> supertype, so each value binds as a list of strings.
                return new Gson().fromJson(jsonNode, typeRef.getType());
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }

    @Nullable
    public List<String> getBeforeWhiteList() {
        // Returns the stored list itself, so changes to it alter this map.
        return get(UrlListKey.BEFORE_WHITE_LIST.getValue());
    }

    @Nullable
    public List<String> getAfterWhiteList() {
        return get(UrlListKey.AFTER_WHITE_LIST.getValue());
    }

    @Nullable
    public List<String> getBlackList() {
        return get(UrlListKey.BLACK_LIST.getValue());
    }
}
