/*
 * Records ad lifecycle callbacks from the movie reward SDK as events named sdk_adfurikun on the
 * injected EventSink. Every public method goes through sendEvent, which builds one Bundle holding
 * the callback name, the placement and network when present, and a process_status of "call",
 * "success" or a numeric error code; dispatch then hands that Bundle to the sink. The only state
 * is the sink, so the methods may be called in any order.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.common.util.CollectionUtils;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;

public class AdfurikunEventLogger {

    private final EventSink sink;

    /**
     * Each constant carries the exact string written as callback_name. Changing a string changes
     * the logged data, while renaming a constant does not.
     */
    public enum AdfurikunCallback {
        LOAD_WITH_TIMEOUT(
                "loadWithTimeout"),
        ON_PREPARE_SUCCESS(
                "onPrepareSuccess"),
        ON_PREPARE_FAILURE(
                "onPrepareFailure"),
        PLAY(
                "play"),
        ON_START_PLAYING(
                "onStartPlaying"),
        ON_FAILED_PLAYING(
                "onFailedPlaying"),
        ON_AD_CLOSE(
                "onAdClose");

        private final String eventName;


        AdfurikunCallback(final String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    public AdfurikunEventLogger(final EventSink sink) {
        this.sink = sink;
    }

    /**
     * Passes a null network, so the event has no ad_network_name key.
     */
    public void logCallback(final AdfurikunCallback callback, final String placementId) {
        logCallbackWithNetwork(callback, placementId, null);
    }

    public void logCallbackWithNetwork(final AdfurikunCallback callback,
                                       final String placementId,
                                       final String adNetworkName) {
        sendEvent(callback, placementId, adNetworkName, "call");
    }

    public void logSuccess(final AdfurikunCallback callback,
                           final String placementId,
                           final String adNetworkName) {
        sendEvent(callback, placementId, adNetworkName, "success");
    }

    /**
     * str becomes process_status. A null placementId or adNetworkName leaves that key out of the
     * Bundle rather than storing a null value.
     */
    private void sendEvent(final AdfurikunCallback callback, final String placementId, final String adNetworkName, final String str) {

        Bundle params = new Bundle();
        params.putString("callback_name", callback.getEventName());
        if (placementId != null) {
            params.putString("placement_id", placementId);
        }
        if (adNetworkName != null) {
            params.putString("ad_network_name", adNetworkName);
        }
        params.putString("process_status", str);
        dispatch(params);

    }

    private void dispatch(final Bundle params) {
        this.sink.logEvent("sdk_adfurikun", params);
    }

    public void logError(final AdfurikunCallback callback,
                         final String placementId,
                         final AdfurikunMovieError error) {

        // The first ad network error, if any, is reported as the network name
        String adNetworkErr = null;
        // A null or empty list leaves adNetworkErr null, so no ad_network_name is sent. Otherwise
        // the first entry is joined with underscores; for example, key A, code 3 and message x
        // give "A_3_x".
        if (!CollectionUtils.isEmpty(error.getAdNetworkErrorList())) {
            adNetworkErr =
                    error.getAdNetworkErrorList().get(0).getAdNetworkKey() + "_" +
                            error.getAdNetworkErrorList().get(0).getErrorCode() + "_" +
                            error.getAdNetworkErrorList().get(0).getErrorMessage();

        }

        // The SDK error code, as text, is the process_status; for example, 2 becomes "2".
        sendEvent(callback, placementId, adNetworkErr, String.valueOf(error.getErrorCode()));
    }

}
