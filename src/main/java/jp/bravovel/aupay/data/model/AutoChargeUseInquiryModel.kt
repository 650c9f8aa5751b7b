package jp.bravovel.aupay.data.model

/**
 * An auto charge use inquiry interface maps response fields from an auto charge use inquiry request.
 */
data class AutoChargeUseInquiryModel(

        /**
         * Get magi auth結果
         */
        val magiItem: MagiItem? = null,

        /**
         * Get auth info
         */
        val authif: AuthItem? = null

) {

    /**
     * Every field defaults to null, so callers must handle an absent authif or authUsable.
     */
    data class AuthItem(

            /**
             * オートチャージサービス利用可否
             */
            val authUsable: String? = null
    )
}
