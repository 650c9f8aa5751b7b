/*
 * Maps the strings "succeeded" and "failed" to constants. fromValue returns null for any other
 * value, including null, because equals is called on the constant's string.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

enum ResultStatus {
    SUCCEEDED("succeeded"),
    FAILED("failed");

    final String value;

    ResultStatus(@NonNull final String value) {
        this.value = value;
    }

    @Nullable
    public static ResultStatus fromValue(@Nullable final String value) {
        for (ResultStatus status: values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
