/*
 * Parses an ad spot id response and reduces it to the ids meant for Android. The custom
 * deserializer turns the JSON list into AdSpotIdClass entries and rejects any element that lacks
 * either field. getIdList then keeps only Android entries with non-empty ids. isApiSuccess
 * combines the inherited HTTP status with the body's own statusCode.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.annotations.SerializedName;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AdSpotIdsResponse extends ApiResponse implements Serializable {

    private static int HTTP_STATUS_CODE_OK = 200;
    private static int STATUS_CODE_OK = 200;

    @SerializedName("list")
    @Nullable
    private List<AdSpotIdClass> adSpotIdList;

    @SerializedName("statusCode")
    @NonNull
    private Integer statusCode;

    @VisibleForTesting
    static class AdSpotIdClass {

        private static final String KEY_ANDROID = "android";

        @SerializedName("ad_spot_id")
        @NonNull
        private String adSpotId;

        @SerializedName("os")
        @NonNull
        @VisibleForTesting
        String os;

        @NonNull
        public String getAdSpotId() {
            return adSpotId;
        }

        public boolean isAndroid() {
            // The match ignores case, so "Android" and "ANDROID" both count. os must be non-null
            // here, and the deserializer enforces that.
            return KEY_ANDROID.equals(os.toLowerCase());
        }

        public void setAdSpotId(@NonNull String adSpotId) {
            this.adSpotId = adSpotId;
        }

        public void setOs(@NonNull String os) {
            this.os = os;
        }
    }

    public static class AdSpotIdListDeserializer implements JsonDeserializer<List<AdSpotIdClass>> {

        @Override
        public List<AdSpotIdClass> deserialize(JsonElement json,
                                               Type typeOfT,
                                               JsonDeserializationContext context)
                throws JsonParseException {
            try {
                List<AdSpotIdClass> adSpotList = new ArrayList<>();
                // An element that is not an array fails this cast with ClassCastException, which
                // the catch below turns into a JsonParseException.
                JsonArray array = (JsonArray) json;
                // 配列が空の場合、空のリストを返す。
                if (array.isEmpty()) { return adSpotList; }

                for (JsonElement element : array) {
                    JsonObject jsonObject = element.getAsJsonObject();

                    // 配列要素(adSpotId、os)nullの場合、型異常とする。
                    if (jsonObject.isEmpty()) { throw new JsonParseException("list's element is empty."); }

                    // A missing key and an explicit JSON null are both rejected, so every entry
                    // that gets built has a non-null id and os.
                    if (!jsonObject.keySet().contains("ad_spot_id") || jsonObject.get("ad_spot_id").isJsonNull()) { throw new JsonParseException("ad_spot_id is none or null."); }
                    if (!jsonObject.keySet().contains("os") || jsonObject.get("os").isJsonNull()) { throw new JsonParseException("os is none or null."); }

                    // Double-brace initialization: an anonymous subclass whose instance
                    // initializer calls the setters with the element's string values.
                    AdSpotIdClass adSpotIdClass = new AdSpotIdClass() {{
                        setAdSpotId(jsonObject.get("ad_spot_id").getAsString());
                        setOs(jsonObject.get("os").getAsString());
                    }};

                    adSpotList.add(adSpotIdClass);
                }
                return adSpotList;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }

    @NonNull
    public List<String> getIdList() {
        // Example: entries ("a","Android"), ("","android") and ("b","ios") yield ["a"]. The empty
        // id is dropped by TextUtils.isEmpty and the iOS entry by isAndroid. A null list gives a
        // new empty list.
        if (adSpotIdList == null) { return new ArrayList<>(); }
        // reduce to android and adSpotId
        return adSpotIdList.stream().filter(asic -> asic.isAndroid()).flatMap(asic -> Stream.of(asic.getAdSpotId())).filter(s -> !TextUtils.isEmpty(s)).collect(Collectors.toList());
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isApiSuccess() {
        // Both codes must equal 200. The null check runs before getStatusCode, so a missing
        // statusCode gives false instead of failing on unboxing.
        return (this.httpStatusCode == HTTP_STATUS_CODE_OK) && (this.statusCode != null) && (getStatusCode() == STATUS_CODE_OK);
    }
}
