package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.VisibleForTesting;

/**
 * The type ApiResponse.
 */
public class ApiResponse extends HttpResponse {

    @VisibleForTesting
    public String errorCode = null;

    String ErrorCode = null;

    /**
     * Gets error code.
     *
     * @return the error code
     */
    public String getErrorCode() {
        // ErrorCode wins over errorCode when both are set. The result is null when neither is set.
        if (ErrorCode != null) {
            return ErrorCode;
        }
        return errorCode;
    }

}
