package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

/**
 * 規約同意
 * @property idIdentifierKubun ID識別区分
 * @property channelCode チャネルコード
 * @property companyCode 企業コード
 */
@Serializable
data class AgreementsRequest(
    val idIdentifierKubun: String = "0",
    val channelCode: String = "C0022",
    val companyCode: String = "0001"
) : RequestParameter()
