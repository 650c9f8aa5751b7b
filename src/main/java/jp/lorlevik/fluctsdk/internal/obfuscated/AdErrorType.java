/*
 * Turns an error string from the ad server into an enum constant with fromValue, then turns that
 * constant into the public LorlevikErrorCode with toErrorCode; a null constant means no string
 * matched.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.lorlevik.fluctsdk.LorlevikErrorCode;

/**
 * 広告配信サーバーから返却されるエラー文字列
 */
public enum AdErrorType {
    // 配信先に到達したが配信サーバー側のトラブルでエラーが返送された
    SERVER_ERROR("server_error"),
    // 配信対象がない
    NO_ADS("no_ads"),
    // パラメータ不良
    BAD_REQUEST("bad_request"),
    ;

    final String value;

    private AdErrorType(@NonNull final String value) {
        this.value = value;
    }

    @Nullable
    public static AdErrorType fromValue(@Nullable final String value) {
        for (AdErrorType err : values()) {
            // equals is called on the constant's own string, so a null argument never matches and
            // fromValue returns null for it.
            if (err.value.equals(value)) {
                return err;
            }
        }
        return null;
    }

    @NonNull
    public static LorlevikErrorCode toErrorCode(@Nullable final AdErrorType errorType) {
        if (errorType != null) {
            switch (errorType) {
                case SERVER_ERROR:
                    return LorlevikErrorCode.SERVER_ERROR;
                case NO_ADS:
                    return LorlevikErrorCode.NO_ADS;
                case BAD_REQUEST:
                    return LorlevikErrorCode.BAD_REQUEST;
            }
        }
        // Reached for null, so any unrecognised server string ends up as UNKNOWN.
        return LorlevikErrorCode.UNKNOWN;
    }
}
