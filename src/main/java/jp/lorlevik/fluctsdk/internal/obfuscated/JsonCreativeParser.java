/*
 * Builds one AdMediationParams from a creative JSON object. The common fields are read first:
 * class_name, priority, load_order, type, and p, k and v inside pkv. A missing or wrongly typed
 * field throws JSONException, and imp_url is required only for the ADNW type. Network params come
 * from the first NetworkParamParser whose class name equals class_name; with no such parser, every
 * entry of the data object is copied as a string.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCreativeParser {

    @NonNull
    public AdMediationParams parseCreative(
            final JSONObject jsonObject,
            @NonNull final List<NetworkParamParser> paramParsers) throws JSONException {
        final String className = jsonObject.getString("class_name");
        final int priority = jsonObject.getInt("priority");
        final int loadOrder = jsonObject.getInt("load_order");
        // Enum.valueOf throws IllegalArgumentException, not JSONException, when type names no
        // MediationType constant.
        final AdMediationParams.MediationType type = AdMediationParams.MediationType.valueOf(jsonObject.getString("type"));
        final String impUrl;
        if (type == AdMediationParams.MediationType.ADNW) {
            impUrl = jsonObject.getString("imp_url");
        } else {
            impUrl = null;
        }
        final String price_point = jsonObject.getJSONObject("pkv").getString("p");
        final String price_key = jsonObject.getJSONObject("pkv").getString("k");
        final String price_value = jsonObject.getJSONObject("pkv").getString("v");

        final Map<String, String> params = new HashMap<>();
        for (NetworkParamParser paramParser : paramParsers) {
            // The first parser with a matching class name wins, and the data object is then never
            // read.
            if (className.equals(paramParser.getClassName())) {
                return createCreative(className, priority, loadOrder, impUrl, price_point, price_key, price_value, paramParser.parseParams(jsonObject), type);
            }
        }
        Iterator<String> it = jsonObject.getJSONObject("data").keys();
        while (it.hasNext()) {
            final String key = it.next();
            // For example, data {"id":"123"} gives params {id=123}.
            params.put(key, jsonObject.getJSONObject("data").getString(key));
        }
        return createCreative(className, priority, loadOrder, impUrl, price_point, price_key, price_value, params, type);
    }

    @NonNull
    public AdMediationParams createCreative(
            String className,
            int priority,
            int loadOrder,
            @Nullable String impUrl,
            String price_point,
            String price_key,
            String price_value,
            Map<String, String> params,
            AdMediationParams.MediationType type) {
        return new AdMediationParams(className, priority, loadOrder, impUrl, price_point, price_key, price_value, params, type);
    }
}
