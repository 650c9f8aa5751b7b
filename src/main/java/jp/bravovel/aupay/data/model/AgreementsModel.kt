package jp.bravovel.aupay.data.model

/**
 * A Agreements class maps response fields from an agreements request.
 */
data class AgreementsModel(
    /**
     * Get results is success or not.
     */
    val resultsSuccess: Boolean = false,

    /**
     * Get magiItem model object.
     */
    val magiItem: MagiItem,

    /**
     * Get auid.
     */
    val auid: String?,

    /**
     * Get idIdentifierKubun.
     */
    val idIdentifierKubun: String?,

    /**
     * Get companyCode.
     */
    val companyCode: String?,

    /**
     * Get channelCode.
     */
    val channelCode: String?,

    /**
     * Get list agreement objects.
     */
    val agreements: List<AgreementModel>?,

    /**
     * Whether the agreement should be shown.
     */
    val shouldShowAgreement: Boolean = false
)
