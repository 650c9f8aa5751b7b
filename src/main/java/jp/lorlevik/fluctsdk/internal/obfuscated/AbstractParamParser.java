/*
 * Turns a creative JSON object into a flat string map of mediation parameters by copying every
 * entry of its "data" object and then adding the "p", "k" and "v" entries of its "pkv" object. The
 * two nested classes reuse that logic and differ only in the class name each returns.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParamParser implements NetworkParamParser {
    @NonNull
    @Override
    public Map<String, String> parseParams(@NonNull JSONObject creativeJson) throws JSONException {
        Map<String, String> map = new HashMap<>();
        // A missing "data" or "pkv" object, or a missing p/k/v key, raises JSONException and no
        // map is returned; the HashMap keeps no particular key order.
        Iterator<String> iterator = creativeJson.getJSONObject("data").keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, creativeJson.getJSONObject("data").getString(key));
        }
        // These are written after the data loop, so a "p", "k" or "v" key inside "data" is
        // overwritten by the "pkv" value.
        map.put("p", creativeJson.getJSONObject("pkv").getString("p"));
        map.put("k", creativeJson.getJSONObject("pkv").getString("k"));
        map.put("v", creativeJson.getJSONObject("pkv").getString("v"));

        return map;
    }

    /**
     * Parser for video interstitial creatives.
     */
    public static class VideoInterstitialParser extends AbstractParamParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getVideoInterstitialClassName();
        }
    }

    /**
     * Parser for rewarded video creatives.
     */
    public static class RewardedVideoParser extends AbstractParamParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getRewardedVideoClassName();
        }
    }
}
