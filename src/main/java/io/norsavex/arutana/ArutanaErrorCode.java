/*
 * Failure reasons passed to ArutanaListener.onFailedToReceiveAd. Each constant's toString returns
 * its message, which for every constant here equals the constant's own name.
 */
package io.norsavex.arutana;

import androidx.annotation.NonNull;

public enum ArutanaErrorCode {
    UNKNOWN("UNKNOWN"),
    COMMUNICATION_ERROR("COMMUNICATION_ERROR"),
    RECEIVED_FILLER("RECEIVED_FILLER"),
    NO_AD("NO_AD"),
    NEED_CONNECTION("NEED_CONNECTION"),
    EXCEED_LIMIT("EXCEED_LIMIT"),
    TEMPLATE_FAILED("TEMPLATE_FAILED");

    private final String message;

    ArutanaErrorCode(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public String toString() {
        return message;
    }
}
