/*
 * Result codes with their integer values, plus a lookup from a raw code back to a constant.
 */
package jp.bravovel.aupay.util.core

enum class LOLaResultCode(
     val value: Int,
) {
    ALREADY_STARTED(5),
    APP_CANCEL(57),
    NEED_RE_LOGIN(52),
    USER_CANCEL(54),
    DISPLAY_TEXT(51),
    ERR_CONNECTION(53),
    RESULT_ERR_NEED_DELETE_DATA(10),
    ERR_NEED_DELETE_DATA(55),
    ERR_NO_SUPPORT_ABI(6),
    NO_ERROR(0);

    companion object {
        /**
         * Finds the constant by value; a null or unmatched code, e.g. 99, falls back to NO_ERROR.
         */
        fun valueOf(code: Int?): LOLaResultCode = values().find { it.value == code } ?: NO_ERROR
    }
}
