/*
 * Records ad callbacks as events named sdk_max on the injected sink. Each public method fixes
 * process_status as "call", "success" or an error code and routes through sendEvent. sendEvent
 * adds callback_name plus whichever of placement_id and ad_network_name are non-null, and dispatch
 * sends the result. No state is kept beyond the sink.
 */
package analytics;

import android.os.Bundle;

public class MaxEventLogger {
    private final EventSink sink;

    /**
     * The strings, not the constant names, become callback_name.
     */
    public enum MaxEvent {
        LOAD_AD("loadAd"),
        ON_AD_LOADED("onAdLoaded"),
        ON_AD_LOAD_FAILED("onAdLoadFailed"),
        ON_AD_DISPLAYED("onAdDisplayed"),
        ON_AD_DISPLAY_FAILED("onAdDisplayFailed"),
        ON_AD_HIDDEN("onAdHidden");

        private final String eventName;


        MaxEvent(final String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    public MaxEventLogger(final EventSink sink) {
        this.sink = sink;
    }

    /**
     * Passes a null network, so ad_network_name is left out.
     */
    public void logCallback(final MaxEvent callback, final String placementId) {
        logCallbackWithNetwork(callback, placementId, null);
    }

    /**
     * A null placementId or adNetworkName drops that key rather than storing null. type is written
     * unchanged as process_status.
     */
    private void sendEvent(final MaxEvent callback,
                           final String placementId,
                           final String adNetworkName,
                           final String type) {

        Bundle params = new Bundle();
        params.putString("callback_name", callback.getEventName());
        if (placementId != null) {
            params.putString("placement_id", placementId);
        }
        if (adNetworkName != null) {
            params.putString("ad_network_name", adNetworkName);
        }
        params.putString("process_status", type);
        dispatch(params);
    }

    private void dispatch(final Bundle params) {
        this.sink.logEvent("sdk_max", params);
    }

    public void logCallbackWithNetwork(final MaxEvent callback,
                                       final String placementId,
                                       final String adNetworkName) {
        sendEvent(callback, placementId, adNetworkName, "call");
    }

    /**
     * The int code is written as text, so -1 becomes "-1". It shares the process_status key with
     * "call" and "success".
     */
    public void logCallbackWithStatus(final MaxEvent callback,
                                      final String placementId,
                                      final String adNetworkName,
                                      final int errorCode) {
        sendEvent(callback, placementId, adNetworkName, String.valueOf(errorCode));
    }

    public void logSuccess(final MaxEvent callback,
                           final String placementId,
                           final String adNetworkName) {
        sendEvent(callback, placementId, adNetworkName, "success");
    }
}
