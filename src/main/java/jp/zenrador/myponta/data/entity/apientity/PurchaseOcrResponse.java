/*
 * Models the OCR purchase API reply as Gson reads it: a result code handled by the base class,
 * plus a data object whose ocr_results list holds a label, a result text and a success flag for
 * each entry. The three checks below sort result codes into error categories. The two OCR input
 * codes form their own category, and two secrets-manager codes are added to the inherited timeout
 * and retry-timeout checks.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PurchaseOcrResponse extends PurchaseBaseResponse  implements Serializable
{

    @SerializedName("data")
    @NonNull
    private PurchaseOcrData data;

    @NonNull
    public PurchaseOcrData getData(){
        return data;
    }


    /**
     * True for either the character-count code or the size-limit code; every other code is left to
     * the inherited checks.
     */
    public boolean isApiErrorOcr(){

        return getResultCodeEnum().equals(PurchaseResultCode.OCR_CHARACTER_COUNT_INVALID)||
               getResultCodeEnum().equals(PurchaseResultCode.OCR_SIZE_LIMIT_EXCEEDED);
    }

    @Override
    public boolean isApiErrorTimeout() {
        // Widens the inherited timeout check, so the secrets-manager operation error counts as a
        // plain timeout while the connect error below counts as retryable.
        return super.isApiErrorTimeout() || getResultCodeEnum().equals(PurchaseResultCode.OCR_SECRETS_MANAGER_OPERATION_ERROR);
    }

    @Override
    public boolean isApiErrorTimeoutWithRetry() {
        return super.isApiErrorTimeoutWithRetry() || getResultCodeEnum().equals(PurchaseResultCode.OCR_SECRETS_MANAGER_CONNECT_ERROR);
    }

    public static class PurchaseOcrData implements Serializable
    {
        @SerializedName("ocr_results")
        @Nullable
        private List<PurchaseOcrResult> ocrResults;

        @Nullable
        public List<PurchaseOcrResult> getOcrResults() {
            return ocrResults;
        }

        public static class PurchaseOcrResult implements Serializable
        {
            @SerializedName("is_success")
            @NonNull
            private Boolean isSuccess;
            @SerializedName("label")
            @NonNull
            private String label;
            @SerializedName("result")
            @NonNull
            private String result;

            @NonNull
            public String getLabel(){
                return label;
            }

            @NonNull
            public String getResult(){
                return result;
            }

            @NonNull
            public Boolean getSuccess(){
                return isSuccess;
            }
        }
    }
}
