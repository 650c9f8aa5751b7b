/*
 * Maps a failed ad HTTP request to a LorlevikErrorCode, checking the exception type before the
 * response status.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.Nullable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

public class ErrorCodeMapper {
    /**
     * Exception checks come first, so a timeout maps to CONNECTION_TIMEOUT even when a response
     * exists; e may be null because instanceof is false for null. For example, no matching
     * exception with status 500 gives UNKNOWN.
     */
    public static LorlevikErrorCode toErrorCode(@Nullable HttpResponse2 response, Exception e) {
        if (e instanceof UnknownHostException) {
            return LorlevikErrorCode.NOT_CONNECTED_TO_INTERNET;
        }
        if (e instanceof SocketTimeoutException) {
            return LorlevikErrorCode.CONNECTION_TIMEOUT;
        }
        if (e instanceof SSLException) {
            return LorlevikErrorCode.NETWORK_ERROR;
        }

        if (response == null) {
            return LorlevikErrorCode.UNKNOWN;
        }
        if (response.getStatusCode() == 204) {
            return LorlevikErrorCode.NO_ADS;
        }
        if (response.getStatusCode() == 400) {
            return LorlevikErrorCode.BAD_REQUEST;
        }

        return LorlevikErrorCode.UNKNOWN;
    }
}
