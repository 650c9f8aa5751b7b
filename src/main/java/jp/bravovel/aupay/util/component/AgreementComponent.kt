/*
 * Keeps QR agreement state. The agreement model lives only in memory, while the next check time
 * and the QR-use-start flag go through SharedPreferences-backed delegates. After each agreement
 * check, callers save a next check time. They then pass the current time to
 * shouldCheckAgreementForNextAgreementCheck to decide whether to check again.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences

import java.util.concurrent.TimeUnit

import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.util.extension.boolean
import jp.bravovel.aupay.util.extension.long

import org.koin.core.component.KoinComponent

import timber.log.Timber

class AgreementComponent: KoinComponent {

    companion object {
        internal const val AGREED_STATUS = "1"
        const val QR_AGREEMENT_NEXT_CHECK_DATE_FOR_SUCCESS = 40L // 次回同意状況確認までの期間（成功時）
        const val QR_AGREEMENT_NEXT_CHECK_DATE_FOR_FAILED = 1L // 次回同意状況確認までの期間（失敗時）
    }

    private val rootScope = getKoin()
    /**
     * Resolved from Koin on first use, so an Agreement definition must be registered before any
     * method here runs.
     */
    private val agreement by lazy { rootScope.get<Agreement>() }

    class Agreement(sharedPreferences: SharedPreferences) {
        var agreementInfo: AgreementsModel? = null
        /**
         * Written by both saveNextAgreementCheckDate overloads and compared in
         * shouldCheckAgreementForNextAgreementCheck.
         */
        var nextAgreementCheckDate by sharedPreferences.long()
        var isSuccessQrUseStart by sharedPreferences.boolean()
    }

    fun loadAgreementInfo(): AgreementsModel? {
        return agreement.agreementInfo
    }

    fun loadIsSuccessQrUseStart(): Boolean {
        return agreement.isSuccessQrUseStart
    }

    fun saveAgreementInfo(agreementsModel: AgreementsModel?){
        Timber.d("save AgreementInfo: $agreementsModel")
        agreement.run { this.agreementInfo = agreementsModel }
    }

    fun saveIsSuccessQrUseStart(isSuccess: Boolean) {
        Timber.d("save IsSuccessQrUseStart: $isSuccess")
        agreement.run { this.isSuccessQrUseStart = isSuccess }
    }

    /**
     * Only the in-memory model is cleared. The persisted check time and flag survive.
     */
    fun clearOnMemory() {
        agreement.run { this.agreementInfo = null }
    }

    /**
     * 次回同意状況確認日時に現在日時を過ぎている場合
     *
     *  @return 過ぎている=true, 過ぎていない=false
     **/
    fun shouldCheckAgreementForNextAgreementCheck(time: Long): Boolean {
        Timber.d("shouldCheckAgreementForNextAgreementCheck: param:$time nextCheckDate:${agreement.nextAgreementCheckDate} ")
        // A stored Long.MIN_VALUE counts as due. Otherwise a check is due only when time is
        // strictly later, so a time equal to the stored date returns false.
        return when {
            agreement.nextAgreementCheckDate == Long.MIN_VALUE -> true
            time > agreement.nextAgreementCheckDate -> true
            else -> false
        }
    }

    /**
     * 次回同意状況確認日時保存
     */
    fun saveNextAgreementCheckDate(isSuccess: Boolean) {
        Timber.d("save NextAgreementCheckDate: $isSuccess")
        // Success moves the next check 40 days out (now + 3,456,000,000 ms) and failure 1 day out
        // (now + 86,400,000 ms), so a failed check is retried sooner.
        val nextAgreementCheckDate: Long = if (isSuccess) {
            (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(QR_AGREEMENT_NEXT_CHECK_DATE_FOR_SUCCESS))
        }else {
            (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(QR_AGREEMENT_NEXT_CHECK_DATE_FOR_FAILED))
        }
        agreement.nextAgreementCheckDate= nextAgreementCheckDate
    }

    /**
     * Stores the given time as is, without adding any period.
     */
    fun saveNextAgreementCheckDate(timeVal: Long){
        Timber.d("save NextAgreementCheckDate: $timeVal")
        agreement.nextAgreementCheckDate = timeVal
    }
}
