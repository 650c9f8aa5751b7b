/*
 * Maps string result codes from an exchange request to statuses and, for error codes, to a message
 * resource id; the value 0 marks statuses that have no message.
 */
package app.common;

import app.res.ResourceIds2;

public enum ExchangeStatus {
    AVAILABLE("0", 0),
    USED("11", ResourceIds2.reserve_code_error_11),
    BEFORE_VALIDITY_PERIOD("12", ResourceIds2.reserve_code_error_12),
    EXPIRED("13", ResourceIds2.reserve_code_error_13),
    NOT_EXIST("14", ResourceIds2.reserve_code_error_14),
    REACHED_EXCHANGE_LIMIT("15", ResourceIds2.reserve_code_error_15),
    INVALID("16", ResourceIds2.reserve_code_error_16),
    REACHED_ERROR_LIMIT("99", ResourceIds2.reserve_code_error_99),
    SUCCESS("100", 0),
    FAILED("101", 0),
    RETRY("999", ResourceIds2.reserve_code_error_retry),
    NOT_APPLICABLE("-1", 0);

    private String code;
    private int messageRes;

    ExchangeStatus(String code, int messageRes) {
        this.code = code;
        this.messageRes = messageRes;
    }

    /**
     * Matches the exact string. An unknown or null code, such as "17", falls back to
     * NOT_APPLICABLE instead of returning null.
     */
    public static ExchangeStatus fromCode(String code) {
        for (ExchangeStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return NOT_APPLICABLE;
    }

    /**
     * Returns 0 for AVAILABLE, SUCCESS, FAILED and NOT_APPLICABLE, and a resource id for every
     * other status.
     */
    public int getMessageRes() {
        return this.messageRes;
    }
}
