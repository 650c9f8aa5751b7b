/*
 * Gson deserializer that accepts only real JSON booleans and rejects anything else with a logged
 * JsonParseException.
 */
package jp.zenrador.myponta.data.entity.apientity;

import app.util.ErrorLogger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanDeserializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            // Strings such as "true" and numbers such as 1 are primitives but not booleans, so
            // they are rejected here. Objects and arrays already fail in getAsJsonPrimitive, and
            // that exception is wrapped the same way.
            if (!primitive.isBoolean()) { throw new JsonParseException(json + " is not boolean."); }
            return primitive.getAsBoolean();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw new JsonParseException(e.getMessage(), e);
        }
    }
}
