/*
 * Serializable value holding an agreement's two codes and its status.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAgreement(
    val kiyakuCode: String,
    val kiyakuNumCode: String,
    val agreementStatus: String,
) {
    companion object {
        /**
         * Compile-time constant; the class itself never reads it.
         */
        const val defaultKiyakuCodeNam = "0"
    }
}
