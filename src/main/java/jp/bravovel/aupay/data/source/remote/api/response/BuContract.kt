package jp.bravovel.aupay.data.source.remote.api.response

import com.squareup.moshi.Json

/**
 * Contract details carried by [Aumarketif].
 */
data class BuContract(
    @Json(name = "bu_flg")
    val buFlg: String? = null,

    @Json(name = "life_log_flg")
    val lifeLogFlg: String? = null,

    @Json(name = "bu_contract_date")
    val buContractDate: String? = null,

    @Json(name = "bu_cancel_date")
    val buCancelDate: String? = null
)
