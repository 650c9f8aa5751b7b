/*
 * Holds a single active flag for in-app review, which is false by default. Its deserializer reads
 * only the active key and accepts it only as a JSON boolean. Unlike the other deserializers here,
 * it logs any problem and returns an instance with active left false instead of throwing, so bad
 * settings leave the feature off.
 */
package jp.zenrador.myponta.data.entity.settingjson;

import app.util.ErrorLogger;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.Type;

public class InAppReview implements Serializable {

    private static final String KEY_ACTIVE = "active";

    @SerializedName(KEY_ACTIVE)
    private boolean active = false;

    public InAppReview() {
    }

    public boolean isActive() {
        return active;
    }

    public static class InAppReviewDeserializer implements JsonDeserializer {

        @Override
        public InAppReview deserialize(JsonElement jsonNode, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
            // The instance is created before parsing so there is always an object to return, even
            // for malformed JSON.
            InAppReview inAppPriority = new InAppReview();
            try {
                JsonObject jObj = jsonNode.getAsJsonObject();

                // active
                if (!jObj.keySet().contains(KEY_ACTIVE) || jObj.get(KEY_ACTIVE).isJsonNull()) {
                    throw new JsonParseException(KEY_ACTIVE + " is none or null.");
                }
                // getAsJsonPrimitive throws for an array or object value, and that is caught below
                // like the other failures.
                JsonPrimitive nodeIsRedisplaySelected = jObj.get(KEY_ACTIVE).getAsJsonPrimitive();
                // Strings such as "true" and numbers such as 1 are rejected, which leaves active
                // false.
                if (!nodeIsRedisplaySelected.isBoolean()) {
                    throw new JsonParseException(KEY_ACTIVE + " is not boolean.");
                }
                inAppPriority.active = nodeIsRedisplaySelected.getAsBoolean();
            } catch (Exception e) {
                // The exception is swallowed after logging, so the caller gets the default
                // instance and never an exception.
                ErrorLogger.logException(e);
            }
            return inAppPriority;
        }
    }
}
