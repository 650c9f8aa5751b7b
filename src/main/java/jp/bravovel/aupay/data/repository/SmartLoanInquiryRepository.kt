package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.SmartLoanInquiryModel

/**
 * スマートローン履歴照会リポジトリ
 */
interface SmartLoanInquiryRepository {

    /**
     * スマートローン履歴照会を行う。
     * @param forceUpdate 強制更新フラグ
     * @return SmartLoanInquiryModel スマートローン履歴照会レスポンスモデル
     */
    suspend fun smartLoanInquiry(forceUpdate: Boolean = false): SmartLoanInquiryModel

    /**
     * Cancels the pending inquiry; the default implementation keeps its cached model.
     */
    suspend fun cancelSmartLoanInquiry()

}
