/*
 * Sends a conversion event whose only parameter, cv_content, is the chosen ConversionEvent's
 * string. The logger keeps no state beyond the sink, so each call is independent.
 */
package analytics;

import android.os.Bundle;

public class ConversionLogger {
    private final EventSink sink;

    /**
     * The lowercase strings, not the constant names, are what the sink receives as cv_content, so
     * changing one changes the reported conversion.
     */
    public enum ConversionEvent {
        AUTH_COMP_RID("auth_comp_rid"),
        AUTH_COMP_AUID("auth_comp_auid"),
        REGIST_COMP_RID("regist_comp_rid"),
        REGIST_COMP_AUID("regist_comp_auid"),
        OLB_COMP("olb_comp"),
        OLA_COMP("ola_comp"),
        VIDEO_END("video_end"),
        STAMP_MAX("stamp_max");

        private final String eventName;


        ConversionEvent(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return this.eventName;
        }
    }

    public ConversionLogger(EventSink eventSink) {
        this.sink = eventSink;
    }


    public void logConversion(ConversionEvent conversionEvent) {
        Bundle params = new Bundle();
        params.putString("cv_content", conversionEvent.getEventName());
        this.sink.logEvent("conversion", params);
    }
}
