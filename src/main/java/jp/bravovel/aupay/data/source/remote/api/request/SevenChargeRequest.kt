package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer

/**
 * Decoding fails when qrInfo is absent because it has no default, while a missing bankType decodes
 * as null.
 */
@Serializable(with = SevenChargeRequest.Companion::class)
data class SevenChargeRequest(
    val qrInfo: String,
    val bankType: String? = null,
) : RequestParameter() {
    // The companion itself is the class serializer; bankType is only written when it is not null.
    @OptIn(ExperimentalSerializationApi::class)
    @Serializer(forClass = SevenChargeRequest::class)
    companion object : KSerializer<SevenChargeRequest>
}
