/*
 * Per-network params parser. JsonCreativeParser uses the one whose getClassName equals a
 * creative's class_name, in place of the raw data object.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *　アドネットワークのパラメータのパース処理
 */
public interface NetworkParamParser {

    @NonNull
    Map<String, String> parseParams(@NonNull final JSONObject creativeJson)
            throws JSONException;

    @NonNull
    String getClassName();
}
