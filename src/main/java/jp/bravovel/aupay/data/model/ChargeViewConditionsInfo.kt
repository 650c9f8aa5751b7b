/*
 * Gathers the balances and statuses that decide the charge view into one serializable record and
 * renders it as JSON. Fields start at -1 or 0 until setParameterFromAuPayInfo fills them, so it
 * should run before toJson.
 */
package jp.bravovel.aupay.data.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.io.Serializable
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.helper.AppVersionHelper
import timber.log.Timber

data class ChargeViewConditionsInfo(
    var auPayBalance: Int = -1, // AuPay支払い残高
    var creditCardContractStatus: Int = -1, // クレジットカード契約状態 -1: 初期値
    var jibunBankBalance: Long = -1, // じぶん銀行口座残高
    var jibunBankStatus: Int = -1, // じぶん銀行状態 -1: 初期値
    val osType: String = "Android", // OS種別
    val osVersion: String? = AppVersionHelper.osVersion, // OSバージョン情報
    var payoutableBalance: Int = -1, // 出金可能残高
    var payoutFlag: Int = 0, // 出金フラグ
    var pointBalance: Long = -1, // 換算残高
    var pontaLink: Int = -1, // Ponta連携状態
    var sdkVersion: String = AppVersionHelper.appVersion, // バージョン情報
    var theme: Int = 0, // テーマ
    var userType: Int = -1, // ユーザー種別
) :
    Serializable {

    /**
     * Overwrites eight fields, using a fresh component instance for each value. osType, osVersion,
     * sdkVersion, theme and payoutFlag are left as they are.
     */
    fun setParameterFromAuPayInfo() {
        auPayBalance = HomeComponent().loadLastBalance()
        creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus()
        payoutableBalance = AuPayInfoInquiryComponent().loadDisplayCashBalance()
        jibunBankBalance = AuPayInfoInquiryComponent().loadBookBalance()
        jibunBankStatus =  AuPayInfoInquiryComponent().loadJbankStatus()
        pointBalance =  AuPayInfoInquiryComponent().loadConvertedYenAmount()
        pontaLink =  AuPayInfoInquiryComponent().loadPontaLink()
        userType = AuPayInfoInquiryComponent().loadChargeUserType()
    }

    fun toJson(): String? {
        return try {
            // A new Moshi is built on each call. The reflective Kotlin adapter writes every
            // property under its Kotlin name, but leaves out a null osVersion.
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(ChargeViewConditionsInfo::class.java)
                .toJson(this)
        } catch (e: IOException) {
            // A failure is logged and returned as null, so callers must cope with no JSON.
            Timber.e(e)
            null
        }
    }
}
