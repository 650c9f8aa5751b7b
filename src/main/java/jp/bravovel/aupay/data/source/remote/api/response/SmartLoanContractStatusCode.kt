/*
 * Maps contract status code strings to named states. valueOfCode returns null for a null or
 * unknown code instead of throwing.
 */
package jp.bravovel.aupay.data.source.remote.api.response

enum class SmartLoanContractStatusCode(val code: String) {
    ENTRY_ACCEPT("0"),
    APPLY("2"),
    ENTRY_CANCEL("3"),
    VALID("4"),
    CANCEL("9");

    companion object {
        fun valueOfCode(code: String?): SmartLoanContractStatusCode? {
            return SmartLoanContractStatusCode.values().firstOrNull { it.code == code }
        }
    }
}
