/*
 * Contract for a result with a required code and an optional message.
 */
package jp.bravovel.aupay.data.model

interface DefaultLocationAddress {
    val message: String?
    val resultCode: String
}
