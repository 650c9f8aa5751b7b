/*
 * Builds the mediation parameter map for a creative from its "data" object and adds a
 * "use_texture_view" flag taken from a DeviceDetector. The detector comes in through the
 * constructor, so tests can supply their own. The nested rewarded parser creates a new detector
 * when it is built with no arguments, and otherwise only supplies the class name it returns.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;
import jp.lorlevik.fluctsdk.shared.DeviceDetector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceAwareParser implements NetworkParamParser {

    @NonNull
    private final DeviceDetector deviceDetector;

    @VisibleForTesting
    protected DeviceAwareParser(@NonNull DeviceDetector deviceDetector) {
        this.deviceDetector = deviceDetector;
    }

    private boolean isPixelDevice() {
        return deviceDetector.isPixelDevice();
    }

    @NonNull
    @Override
    public Map<String, String> parseParams(@NonNull JSONObject creativeJson) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = creativeJson.getJSONObject("data").keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, creativeJson.getJSONObject("data").getString(key));
        }
        // Stored as "true" or "false" and written after the copy, so a "use_texture_view" key in
        // "data" is replaced by the detector's answer.
        map.put("use_texture_view", Boolean.toString(isPixelDevice()));

        return map;
    }

    /**
     * Parser for Pangle rewarded video creatives.
     */
    public static class PangleRewardedParser extends DeviceAwareParser {

        public PangleRewardedParser() {
            this(new DeviceDetector());
        }

        @VisibleForTesting
        public PangleRewardedParser(@NonNull DeviceDetector deviceDetector) {
            super(deviceDetector);
        }

        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.PANGLE.getRewardedVideoClassName();
        }
    }
}
