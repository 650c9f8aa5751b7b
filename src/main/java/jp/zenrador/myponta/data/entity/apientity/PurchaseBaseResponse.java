/*
 * Base for purchase API responses: it keeps the raw result_code and the optional error object, and
 * maps the code to PurchaseResultCode so that callers and subclasses can classify outcomes.
 * isApiSuccess, isApiErrorTimeout and isApiErrorTimeoutWithRetry each test the mapped code against
 * a fixed set. Subclasses widen those sets by overriding and OR-ing with super. verifyAttributes
 * checks for null fields by reflection after parsing.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.lang.reflect.Field;

public class PurchaseBaseResponse extends HttpResponse implements Serializable, AllAttributesNonnull {

    @SerializedName("result_code")
    @NonNull
    @VisibleForTesting
    public String resultCode;

    @SerializedName("error")
    @NullableCheck
    private PurchaseError error;

    @SuppressWarnings("java:S115")
    public enum PurchaseResultCode {
        /**
         * bind matches codes as whole strings, so a new server code must be added here or it maps
         * to UNDEFINED.
         */
        SUCCESS("PPK-000-S-0000-0"),
        OCR_CHARACTER_COUNT_INVALID("PPK-000-W-0000-1"),
        OCR_SIZE_LIMIT_EXCEEDED("PPK-000-E-0001-9"),
        OTHER_ERROR("PPK-000-E-9999-1"),
        IN_MAINTENANCE("PPK-000-M-0000-9"),
        CAMPAIGN_NOT_APPLICABLE("PPK-000-E-0002-9"),
        EXCHANGE_LOCKED("PPK-000-E-0003-9"),
        EXCHANGE_DEVICE_NOT_APPLICABLE("PPK-000-E-0004-9"),
        EXCHANGE_POINT_EXCHANGED("PPK-000-E-0005-9"),
        EXCHANGE_GRANT_POINT_FAILED("PPK-000-E-0006-1"),
        EXCHANGE_OPEN_AI_API_ERROR("PPK-000-E-0007-1"),
        DB_CONNECT_ERROR("PPK-001-E-0003-1"),
        MEASURES_S3_CONNECT_ERROR("PPK-001-E-0004-1"),
        OCR_SECRETS_MANAGER_CONNECT_ERROR("PPK-001-E-0005-1"),
        DB_OPERATION_ERROR("PPK-002-E-0003-9"),
        MEASURES_S3_OPERATION_ERROR("PPK-002-E-0004-9"),
        OCR_SECRETS_MANAGER_OPERATION_ERROR("PPK-002-E-0005-9"),
        UNDEFINED("");

        private final String resultCode;

        PurchaseResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public static PurchaseResultCode bind(String code) {
            for (PurchaseResultCode value : PurchaseResultCode.values()) {
                // A null or unlisted code matches no constant and falls through to UNDEFINED, so
                // the result is never null.
                if (value.resultCode.equals(code)) return value;
            }
            return UNDEFINED;
        }

        public String getResultCode() {
            return resultCode;
        }
    }

    @NonNull
    public String getResultCode() {
        return resultCode;
    }

    @NonNull
    public PurchaseResultCode getResultCodeEnum() {
        // Re-runs bind on every call, so each classification method below rescans the enum.
        return PurchaseResultCode.bind(resultCode);
    }

    public PurchaseError getError() {
        return error;
    }

    /**
     * [リトライしない/再度行える]
     * API実行結果: タイムアウト判定
     * @return タイムアウトの場合true
     */
    public boolean isApiErrorTimeout() {
        // PurchaseMeasuresResponse adds MEASURES_S3_OPERATION_ERROR to this set by overriding;
        // UNDEFINED belongs to none of the sets here, so an unknown code returns false from all
        // three checks.
        return getResultCodeEnum().equals(PurchaseResultCode.IN_MAINTENANCE)
                || getResultCodeEnum().equals(PurchaseResultCode.CAMPAIGN_NOT_APPLICABLE)
                || getResultCodeEnum().equals(PurchaseResultCode.DB_OPERATION_ERROR);
    }

    /**
     * [リトライする]
     * API実行結果: タイムアウト判定
     * @return リトライ付きタイムアウトの場合true
     */
    public boolean isApiErrorTimeoutWithRetry() {
        // Retry group, which PurchaseExchangePointsResponse and PurchaseMeasuresResponse each
        // extend with their own codes.
        return getResultCodeEnum().equals(PurchaseResultCode.OTHER_ERROR)
                || getResultCodeEnum().equals(PurchaseResultCode.DB_CONNECT_ERROR);
    }

    /**
     * API実行結果: 成功判定
     * @return API実行結果が成功の場合true
     */
    public boolean isApiSuccess() {
        return getResultCodeEnum().equals(PurchaseResultCode.SUCCESS);
    }

    @Override
    public void verifyAttributes() throws IllegalAccessException, NullPointerException {
        // Scans the fields declared by the direct superclass of the runtime class, so for a
        // PurchaseMeasuresResponse it checks resultCode and error, not the subclass fields; fields
        // that isIgnored reports are skipped.
        for (final Field field : getClass().getSuperclass().getDeclaredFields()) {
            if(isIgnored(field)) continue;
            if (field.get(this) == null) {
                // The message uses the JSON key; for example, a missing result_code gives
                // "result_code is null."
                throw new NullPointerException(field.getAnnotation(SerializedName.class).value() + " is null.");
            }
        }
    }
}
