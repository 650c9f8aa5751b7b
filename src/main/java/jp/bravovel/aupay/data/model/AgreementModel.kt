package jp.bravovel.aupay.data.model

/**
 * A Agreement Entity class maps response fields from an agreement request.
 */
data class AgreementModel(

    /**
     * Get kiyaku code
     */
    val kiyakuCode: String,

    /**
     * Get kiyaku name
     */
    val kiyakuName: String,

    /**
     * Get kiyaku latest number code
     */
    val kiyakuLatestNumCode: String,

    /**
     * Get kiyaku latest number name
     */
    val kiyakuLatestNumName: String,

    /**
     * Get opt out kahi flag
     */
    val optOutKahiFlag: String,

    /**
     * Get agreement start date
     */
    val agreementStartDate: String,

    /**
     * Get agreement channel name
     */
    val agreementChannelName: String,

    /**
     * Get valid agreement flag.
     */
    val validAgreementFlag: String)
