/*
 * Logs movie and interstitial ad receive, show, failure and tap callbacks through SdkEventLogger
 * with sdk_name arutana. Successes carry process_status "success", and errors carry the SDK error
 * code's text.
 */
package analytics;

import io.norsavex.arutana.ArutanaErrorCode;

public class ArutanaEventLogger extends SdkEventLogger {
    private final String sdkName = "arutana";

    /**
     * Runs during the superclass constructor, so it must return a constant and not read instance
     * fields.
     */
    @Override
    String getSdkName() {
        return "arutana";
    }

    public enum ArutanaEvent implements SdkEventLogger.EventName {
        MOVIE_RECEIVE_AD("arutanaMovieReceiveAd"),
        MOVIE_SHOW_AD("arutanaMovieShowAd"),
        MOVIE_FAILED_TO_RECEIVE_AD("arutanaMovieFailedToReceiveAd"),
        MOVIE_DID_TAP_AD("arutanaMovieDidTapAd"),
        INTERSTITIAL_RECEIVE_AD("arutanaInterstitialReceiveAd"),
        INTERSTITIAL_SHOW_AD("arutanaInterstitialShowAd"),
        INTERSTITIAL_FAILED_TO_RECEIVE_AD("arutanaInterstitialFailedToReceiveAd"),
        INTERSTITIAL_DID_TAP_AD("arutanaInterstitialDidTapAd");
        
        private final String eventName;

        ArutanaEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public ArutanaEventLogger(EventSink eventSink) {
        super(eventSink);
    }

    public void logSuccessEvent(ArutanaEvent arutanaEvent) {
        super.logSuccess(arutanaEvent);
    }

    /**
     * process_status is whatever ArutanaErrorCode.toString returns, so that text defines the
     * logged value. A non-null code is required.
     */
    public void logErrorEvent(ArutanaEvent arutanaEvent, ArutanaErrorCode arutanaErrorCode) {
        super.logWithStatus(arutanaEvent, arutanaErrorCode.toString());
    }
}
