/*
 * Holds one setting entry with a display label, a destination URL and a numeric flag for an
 * external-browser icon, and decides from these whether the entry and its icon are shown. The
 * nested deserializer first checks that all three keys are present, are not JSON null and have the
 * expected JSON type. Only then does it let a fresh Gson bind the whole object by the serialized
 * names. Any failure, including a wrong type, is logged and rethrown as a JsonParseException.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.ErrorLogger;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class AupayPontaup implements Serializable {

    private static final String KEY_LABEL = "label";
    private static final String KEY_URL = "url";
    private static final String KEY_OPEN_EXTERNAL_BROWSER_ICON = "open_external_browser_icon";
    // 外部ブラウザアイコンの表示・非表示を切り替える判定に使う
    // 表示：1
    // 非表示: それ以外
    private static final int VALUE_OPEN_EXTERNAL_BROWSER_ICON_SHOW = 1;

    @SerializedName(KEY_LABEL)
    @NonNull
    private String label;

    @SerializedName(KEY_URL)
    @NonNull
    private String url;

    @SerializedName(KEY_OPEN_EXTERNAL_BROWSER_ICON)
    @VisibleForTesting
    public int openExternalBrowserIcon;  // 1：外部ブラウザアイコン有り/その他（未定義値含む）：外部ブラウザアイコン無し

    public AupayPontaup() {
    }

    @NonNull
    public String getLabel() {
        return this.label;
    }

    @NonNull
    public String getUrl() {
        return this.url;
    }

    /**
     * <p>AupayPontaupを表示するか true：表示する、false：表示しない</p>
     * <p>urlが有効か判定→有効であれば表示</p>
     *
     * @return URLが空でなければtrue（表示）
     */
    public boolean shouldShowAupayPontaup() {

        // 利用できるURLかの判定
        // 空のチェック
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any non-empty string shows the entry, including one made only of spaces, because
        // TextUtils.isEmpty checks only for null or zero length.
        return true;
    }

    /**
     * 外部ブラウザアイコンを表示するか true：表示する、false：表示しない
     *
     * @return 外部ブラウザアイコンを表示するか
     */
    public boolean shouldShowBrowserIcon() {
        return openExternalBrowserIcon == VALUE_OPEN_EXTERNAL_BROWSER_ICON_SHOW;
    }

    public static class AupayPontaupDeserializer implements JsonDeserializer {

        @Override
        public AupayPontaup deserialize(JsonElement jsonNode, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
            try {
                // getAsJsonObject throws when the element is not a JSON object, and the catch
                // below turns that into a JsonParseException.
                JsonObject jObj = jsonNode.getAsJsonObject();

                String[] criticalKeys = {KEY_LABEL, KEY_URL, KEY_OPEN_EXTERNAL_BROWSER_ICON};
                for (String key : criticalKeys) {
                    // A missing key and an explicit JSON null are both rejected, so the @NonNull
                    // label and url are set whenever this deserializer succeeds.
                    if (!jObj.keySet().contains(key) || jObj.get(key).isJsonNull()) {
                        throw new JsonParseException(key + " is none or null.");
                    }
                    // getAsJsonPrimitive throws for an array or object value, which also lands in
                    // the catch.
                    JsonPrimitive node = jObj.get(key).getAsJsonPrimitive();
                    if (key.equals(KEY_LABEL) || key.equals(KEY_URL)) {
                        if (!node.isString()) {
                            throw new JsonParseException(key + " is not string.");
                        }
                    } else if (key.equals(KEY_OPEN_EXTERNAL_BROWSER_ICON)) {
                        if (!node.isNumber()) {
                            throw new JsonParseException(key + " is not number.");
                        }
                    }
                }
                TypeToken<AupayPontaup> typeRef = TypeToken.get(AupayPontaup.class);
                // A new default Gson does not have this deserializer registered, so binding does
                // not recurse back into deserialize, and fields are matched by their
                // @SerializedName keys.
                return new Gson().fromJson(jsonNode, typeRef.getType());
            } catch (Exception e) {
                // Every failure, including the checks above, is logged once here and then rethrown
                // with the original exception as its cause.
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }
}
