/*
 * Holds a user status code and four annotation strings, and is Serializable so it can go through
 * Java object serialization.
 */
package jp.bravovel.aupay.data.model

import java.io.Serializable

data class PaymentServiceModel(
    val userStatusCode: String,
    val inAnnotation: String,
    val outAnnotation: String,
    val pointRedemptionNote: String,
    val specificMemberAnnotation: String
) : Serializable
