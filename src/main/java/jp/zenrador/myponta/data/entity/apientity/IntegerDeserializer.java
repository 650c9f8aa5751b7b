/*
 * A Gson deserializer for Integer values that accepts only JSON numbers. Any other element, or any
 * failure while reading one, is logged through ErrorLogger and rethrown as a JsonParseException.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IntegerDeserializer implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();
            // A numeric string such as "12" is rejected here, even though getAsInt could parse it.
            if (!jsonPrimitive.isNumber()) {
                throw new JsonParseException(json + " is not number.");
            }
            return jsonPrimitive.getAsInt();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw new JsonParseException(e.getMessage(), e);
        }
    }
}
