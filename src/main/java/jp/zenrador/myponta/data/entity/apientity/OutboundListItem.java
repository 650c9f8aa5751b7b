package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import c2.g_2;
import c2.h_2;
import c2.i_2;
import c2.m_2;

import d2.c;

import java.io.Serializable;
import java.lang.reflect.Type;

public class OutboundListItem implements Serializable {
    @NonNull
    @c("service_type")
    @VisibleForTesting
    public OutboundServiceType serviceType;

    @NonNull
    @c("service_name")
    @VisibleForTesting
    public String serviceName;

    @NonNull
    @c("icon_url")
    @VisibleForTesting
    public String iconUrl;

    /**
     * This is the only field that may be null, so callers must check it before opening the link.
     */
    @Nullable
    @c("lp_url")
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
         * Any int with no matching constant, such as 3 or -1, maps to PGAC instead of failing, so
         * unknown service types from the API are handled as PGAC.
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

    public static class OutboundServiceTypeDeserializer implements h_2<OutboundServiceType> {
        @Override
        public OutboundServiceType deserialize(i_2 json, Type typeOfT, g_2 context) throws m_2 {
            try {
                return OutboundServiceType.bind(json.c());
            } catch (Exception e) {
                // Any exception during conversion is passed to d5.h_2.a and then rethrown as m_2
                // with the same message and cause, so callers see one exception type.
                d5.h_2.a(e);
                throw new m_2(e.getMessage(), e);
            }
        }
    }
}
