/*
 * Flattens the "data" object of a network's JSON into a string map of adapter parameters and adds
 * an sdk_key entry. Subclasses supply only the adapter class name.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonDataMapper implements NetworkParamParser {

    @NonNull
    @Override
    public Map<String, String> parseParams(@NonNull JSONObject jsonObject) throws JSONException {
        // Each key under data is copied with getString, which coerces non-string values to text,
        // and a missing data object throws JSONException. Example: {"data":{"zone":"42"}} yields
        // zone=42 plus sdk_key.
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.getJSONObject("data").keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.getJSONObject("data").getString(key));
        }
        // Written after the loop, so it replaces any sdk_key taken from data.
        map.put("sdk_key", "YOUR_APPLOVIN_SDK_KEY");
        return map;
    }

    /**
     * Mapper whose class name is the rewarded-video class name of its AdNetwork constant.
     */
    public static class AppLovinMapper extends JsonDataMapper {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.APP_LOVIN.getRewardedVideoClassName();
        }

    }
}
