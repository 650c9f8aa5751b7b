package jp.bravovel.aupay.util.extension

import android.content.res.Resources
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardContractStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.JbankStatus

/**
 * The extension function to Int
 * You can transfer dp to px
 */
val Int.toPx: Int
    get() {
        // Uses the system display density and truncates, so 10.toPx at density 2.625 gives 26, not
        // 27.
        return (this * Resources.getSystem().displayMetrics.density).toInt()
    }

/**
 * The extension function to Int
 * You can transfer int to CreditCardContractStatus
 */
val Int.valueOfCreditCardContractStatus: CreditCardContractStatus
    get() {
        // Any status code with no matching entry maps to ERROR instead of throwing.
        return CreditCardContractStatus
            .values()
            .firstOrNull { it.status == this }
            ?: CreditCardContractStatus.ERROR
    }

/**
 * The extension function to Int
 * You can transfer int to CreditCardStatus
 */
val Int.valueOfCreditCardStatus: CreditCardStatus
    get() {
        return CreditCardStatus
            .values()
            .firstOrNull { it.status == this }
            ?: CreditCardStatus.ERROR
    }

/**
 * The extension function to Int
 * You can transfer int to JbankStatus
 */
val Int.valueOfJbankStatus: JbankStatus
    get() {
        return JbankStatus
            .values()
            .firstOrNull { it.status == this }
            ?: JbankStatus.ERROR
    }

/**
 * The extension function to Int
 * You can transfer int to String with comma
 */
fun Int.toStringWithComma(): String {
    // Grouping uses the default locale, e.g. 1234567 gives "1,234,567" where that locale groups
    // with commas.
    return String.format("%,d", this)
}
