/*
 * Models one outbound service entry that Gson fills from JSON through the SerializedName keys,
 * with a service type, a name, an icon URL and an optional landing-page URL, all read through
 * getters. The nested enum maps integer codes to service types. The nested deserializer turns a
 * JSON element into that enum through bind, and it logs any conversion failure and rethrows it as
 * JsonParseException. Gson uses that deserializer only when it is registered for
 * OutboundServiceType.
 */
package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OutboundListItem implements Serializable {
    @NonNull
    @SerializedName("service_type")
    @VisibleForTesting
    public OutboundServiceType serviceType;

    @NonNull
    @SerializedName("service_name")
    @VisibleForTesting
    public String serviceName;

    @NonNull
    @SerializedName("icon_url")
    @VisibleForTesting
    public String iconUrl;

    /**
     * Gson leaves this field null when the "lp_url" key is absent, which is why it and its getter
     * are marked Nullable.
     */
    @Nullable
    @SerializedName("lp_url")
    @VisibleForTesting
    public String lpUrl;

    @NonNull
    public OutboundServiceType getServiceType() {
        return serviceType;
    }

    @NonNull
    public String getServiceName() {
        return serviceName;
    }

    @NonNull
    public String getIconUrl() {
        return iconUrl;
    }

    @Nullable
    public String getLpUrl() {
        return lpUrl;
    }

    public enum OutboundServiceType {
        JP(0),
        LP(1),
        PGAC(2);

        private final int value;

        OutboundServiceType(int value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order. For example, bind(1) returns LP, while bind(7) or
         * bind(-1) matches nothing and falls through to PGAC, so this never returns null.
         */
        public static OutboundServiceType bind(int value) {
            for (OutboundServiceType outboundServiceType : values()) {
                if (outboundServiceType.getInt() == value)
                    return outboundServiceType;
            }
            return PGAC;
        }

        public int getInt() {
            return value;
        }
    }

    public static class OutboundServiceTypeDeserializer implements JsonDeserializer<OutboundServiceType> {
        @Override
        public OutboundServiceType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // A JSON element that getAsInt cannot convert, such as an object, an array or JSON
                // null, throws here and lands in the catch below.
                return OutboundServiceType.bind(json.getAsInt());
            } catch (Exception e) {
                // Any exception during conversion is passed to ErrorLogger.logException and then rethrown as JsonParseException
                // with the same message and cause, so callers see one exception type.
                app.util.ErrorLogger.logException(e);
                throw new JsonParseException(e.getMessage(), e);
            }
        }
    }
}
