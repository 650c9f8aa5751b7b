/*
 * Translates each SDK error code into the AppLovin MAX adapter error reported to mediation.
 * Several SDK codes fold into one MAX error, and anything unlisted becomes UNSPECIFIED.
 */
package jp.lorlevik.mediation.applovin.obfuscated;

import androidx.annotation.NonNull;

import com.applovin.mediation.adapter.MaxAdapterError;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

public class ErrorMapper {
    @NonNull
    public static MaxAdapterError toMaxAdapterError(@NonNull LorlevikErrorCode lorlevikErrorCode) {
        @NonNull MaxAdapterError maxAdapterError;

        // Switching on a null enum throws NullPointerException, so the argument must be non-null
        // as annotated.
        switch (lorlevikErrorCode) {
            // Setup and environment problems, a missing browser among them, are all reported as
            // INVALID_CONFIGURATION.
            case WRONG_CONFIGURATION:
            case INVALID_APP:
            case ADVERTISING_ID_UNAVAILABLE:
            case NOT_CERTIFIED_ADNETWORK_BY_GOOGLE_PLAY:
            case BROWSER_NOT_FOUND:
                maxAdapterError = MaxAdapterError.INVALID_CONFIGURATION;
                break;

            case NO_ADS:
                maxAdapterError = MaxAdapterError.NO_FILL;
                break;

            case BAD_REQUEST:
                maxAdapterError = MaxAdapterError.BAD_REQUEST;
                break;

            case LOAD_FAILED:
                maxAdapterError = MaxAdapterError.INVALID_LOAD_STATE;
                break;

            case EXPIRED:
                maxAdapterError = MaxAdapterError.AD_EXPIRED;
                break;

            case CONNECTION_TIMEOUT:
                maxAdapterError = MaxAdapterError.TIMEOUT;
                break;

            // Both offline and general network failures map to NO_CONNECTION.
            case NOT_CONNECTED_TO_INTERNET:
            case NETWORK_ERROR:
                maxAdapterError = MaxAdapterError.NO_CONNECTION;
                break;

            case NOT_READY:
                maxAdapterError = MaxAdapterError.AD_NOT_READY;
                break;

            case SERVER_ERROR:
                maxAdapterError = MaxAdapterError.SERVER_ERROR;
                break;

            case WEBVIEW_CRASHED:
            case UNEXPECTED_WEBVIEW_RELEASE:
                maxAdapterError = MaxAdapterError.WEBVIEW_ERROR;
                break;

            // Playback failure, illegal state and unsupported operation all surface as
            // INTERNAL_ERROR.
            case VIDEO_PLAY_FAILED:
            case ILLEGAL_STATE:
            case UNSUPPORTED_OPERATION:
                maxAdapterError = MaxAdapterError.INTERNAL_ERROR;
                break;

            // Any other enum constant is reported as UNSPECIFIED, so every non-null input gets a
            // result.
            default:
                maxAdapterError = MaxAdapterError.UNSPECIFIED;
                break;
        }

        return maxAdapterError;
    }
}
