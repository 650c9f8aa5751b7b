/*
 * Parses the "creatives" array of a JSON response into AdMediationParams. Each element must carry
 * a "class_name" from the allowed set before it is handed to a JsonCreativeParser together with
 * the network parsers. Elements that fail are skipped and reported to the optional error listener,
 * so one bad creative does not abort the batch. The survivors are kept only if the
 * FullscreenVideoSettings report their id as active, and array order is preserved.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.lorlevik.fluctsdk.shared.fullscreenads.FullscreenVideoSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreativeListParser {

    private final JsonCreativeParser creativeFactory;
    @NonNull
    private final FullscreenVideoSettings settings;
    @NonNull
    private final List<NetworkParamParser> parsers;
    @NonNull
    private final Set<String> allowedClassNames;
    /**
     * Optional; while it is null, parse failures are dropped silently.
     */
    @Nullable
    private ParseErrorListener errorListener;

    public CreativeListParser(
            @NonNull FullscreenVideoSettings settings,
            @NonNull List<NetworkParamParser> parsers,
            @NonNull Set<String> allowedClassNames) {
        this.creativeFactory = new JsonCreativeParser();
        this.settings = settings;
        this.parsers = parsers;
        this.allowedClassNames = allowedClassNames;
    }

    /**
     * Parse array of creatives in str.
     * Creatives that fail to parse are left out of this result
     * and reported to the error listener instead.
     */
    public List<AdMediationParams> parseCreatives(String str) throws JSONException {
        // A body that is not JSON, or that has no "creatives" array, throws here instead of going
        // to the listener.
        JSONObject json = new JSONObject(str);
        return parseCreativeArray(json.getJSONArray("creatives"));
    }

    private List<AdMediationParams> parseCreativeArray(JSONArray creatives) {
        List<AdMediationParams> parsedCreatives = new ArrayList<>();
        int size = creatives.length();
        for (int i = 0; i < size; ++i) {
            // Declared outside the try so the catch can report it; it stays null when element i is
            // not a JSON object.
            JSONObject creative = null;
            try {
                creative = creatives.getJSONObject(i);
                String className = creative.getString("class_name");
                // A disallowed class name is turned into a JSONException so it follows the same
                // skip-and-report path as malformed data.
                if (!allowedClassNames.contains(className)) {
                    throw new JSONException("invalid class_name");
                }
                parsedCreatives.add(creativeFactory.parseCreative(creative, parsers));
            } catch (JSONException e) {
                if (errorListener != null) {
                    errorListener.onParseError(creative, e);
                }
            }
        }
        // Filtering runs after parsing, so creatives that parsed but are inactive are dropped
        // without a listener report.
        List<AdMediationParams> validCreatives = new ArrayList<>();
        for (AdMediationParams creative : parsedCreatives) {
            if (settings.isActive(creative.getId())) {
                validCreatives.add(creative);
            }
        }
        return validCreatives;
    }

    public void setErrorListener(ParseErrorListener listener) {
        this.errorListener = listener;
    }

    public interface ParseErrorListener {
        void onParseError(@Nullable JSONObject json, Exception error);
    }
}
