/*
 * Keeps app- and account-level settings in one AuPayTop object and exposes a load/save pair for
 * most of its fields. The AuPayTop is resolved lazily from the Koin container on first use, so
 * every accessor reads and writes whatever instance that binding supplies. Each save logs the
 * incoming value through Timber at debug level and then assigns it; two saves turn an "ON" string
 * into a Boolean. clearAll puts most fields back to the initial values AuPayTop declares and
 * finishes by calling clearChargeFinishedUrlList. Nothing here synchronizes access, so concurrent
 * callers see plain field reads and writes.
 */
package jp.bravovel.aupay.util.component

import org.koin.core.component.KoinComponent
import timber.log.Timber

class AuPayInfoInquiryComponent : KoinComponent {
    /**
     * The Koin instance from which auPayTop is resolved; the lazy delegate defers that lookup
     * until the first load, save or clear.
     */
    private val rootScope = getKoin()


    /**
     *  常にアプリ/アカウント紐づいた情報を保持する
     */
    private val auPayTop: AuPayTop by lazy { rootScope.get() }

    /**
     * Resets fields to the same initial values AuPayTop declares, so values read afterwards match
     * those of a fresh instance. wafersCode, lowerLimitAmountImpartingPoint,
     * oneTimeClearDisableForCoupon, openByAppWebViewUrlList, urlListForControlCpmPayPhase2,
     * availableStoreUrl, paymentErrorDisplayIdList, domStorageEnable and
     * isEnableCallFunctionInWebView are not touched and keep their last saved values.
     */
    fun clearAll() {
        auPayTop.userType = ""
        auPayTop.blacklist = ""
        // 10 attempts and 3 seconds mirror the AuPayTop defaults for reconnect count and interval.
        auPayTop.socketReconnectCount = 10
        auPayTop.socketReconnectIntervalSecond = 3L
        auPayTop.payMaxValue = 0
        auPayTop.qrCodeCacheEnable = false
        auPayTop.inAnnotation = ""
        auPayTop.outAnnotation = ""
        auPayTop.aliasAuid = ""
        auPayTop.pointErrorTextDuringUnavailableConnect = ""
        auPayTop.urlListForControlCpmPay = ""
        // -1 is the declared starting value for these numeric fields, so after clearing they read
        // the same as before any save.
        auPayTop.displayBalance = -1
        auPayTop.creditCardContractStatus = -1
        auPayTop.displayCashBalance = -1
        auPayTop.bookBalance= -1L
        auPayTop.jbankStatus= -1
        auPayTop.convertedYenAmount= -1L
        auPayTop.pontaLink= -1
        auPayTop.chargeUserType= -1
        auPayTop.creditCardStatus = -1
        auPayTop.userStatusCode = ""
        // The ping interval returns to 3 seconds and the connect timeout to 5 seconds, matching
        // the AuPayTop declarations.
        auPayTop.socketPingIntervalSecond= 3L
        auPayTop.socketConnectTimeoutSecond= 5L
        auPayTop.pointRedemptionNote = ""
        auPayTop.specificMemberAnnotation = ""
        // Delegating to the helper means clearAll and a standalone clear of the charge-finished
        // data always reset the same three fields.
        clearChargeFinishedUrlList()

    }

    /**
     * チャージ完了画面URLリストを削除する
     */
    fun clearChargeFinishedUrlList() {
        // The two explanation texts are cleared together with the charge-finished URL list, so a
        // caller cannot clear one without the others.
        auPayTop.lawsonExplanation1Display = ""
        auPayTop.sevenExplanation1Display = ""
        auPayTop.chargeFinishedUrlList = ""
    }

    fun loadAliasAuid() = auPayTop.aliasAuid

    fun loadUserType() = auPayTop.userType

    fun loadBlacklist() = auPayTop.blacklist

    fun loadSocketReconnectCount() = auPayTop.socketReconnectCount
    fun loadSocketReconnectIntervalSecond() = auPayTop.socketReconnectIntervalSecond
    fun loadPayMaxValue() = auPayTop.payMaxValue
    /**
     * Returned as the raw saved string, unlike the QR cache flag, which is converted to a Boolean
     * when saved.
     */
    fun loadDomStorageEnable() = auPayTop.domStorageEnable

    /**
     * QRコードキャッシュの保持可否 true/ false
     */
    fun loadQrCodeCacheEnable() = auPayTop.qrCodeCacheEnable
    fun loadUrlListForControlCpmPay() = auPayTop.urlListForControlCpmPay
    fun loadUrlListForControlCpmPayPhase2() = auPayTop.urlListForControlCpmPayPhase2

    fun loadLowerLimitAmountImpartingPoint() = auPayTop.lowerLimitAmountImpartingPoint
    fun loadInAnnotation() = auPayTop.inAnnotation
    fun loadOutAnnotation() = auPayTop.outAnnotation
    fun loadOneTimeClearDisableForCoupon() = auPayTop.oneTimeClearDisableForCoupon
    fun loadOpenByAppWebViewUrlList() = auPayTop.openByAppWebViewUrlList

    /**
     * Nullable: returns null until saveAvailableStoreUrl is called, and clearAll does not reset
     * it.
     */
    fun loadAvailableStoreUrl() = auPayTop.availableStoreUrl

    fun loadCreditCardContractStatus() = auPayTop.creditCardContractStatus
    fun loadDisplayCashBalance() = auPayTop.displayCashBalance
    fun loadBookBalance() = auPayTop.bookBalance
    fun loadJbankStatus() = auPayTop.jbankStatus
    fun loadWafersCode() = auPayTop.wafersCode
    fun loadConvertedYenAmount() = auPayTop.convertedYenAmount
    fun loadPontaLink() = auPayTop.pontaLink
    fun loadChargeUserType() = auPayTop.chargeUserType
    fun loadCreditCardStatus() = auPayTop.creditCardStatus
    fun loadUserStatusCode() = auPayTop.userStatusCode
    fun loadWafersPingInterval() = auPayTop.socketPingIntervalSecond
    fun loadSocketConnectTimeout() = auPayTop.socketConnectTimeoutSecond
    fun loadChargeFinishedUrlList() = auPayTop.chargeFinishedUrlList
    /**
     * Reads paymentErrorDisplayIdList, which is a String? that stays null until the matching save
     * runs.
     */
    fun loadCouponErrorHideCodeListOnSettlement() = auPayTop.paymentErrorDisplayIdList
    fun loadPointRedemptionNote() = auPayTop.pointRedemptionNote
    fun loadSpecificMemberAnnotation() = auPayTop.specificMemberAnnotation

    /**
     * ローソン列車用の説明テキスト
     */
    fun loadLawsonExplanation1Display() = auPayTop.lawsonExplanation1Display

    /**
     * セブンイレブン列車用の説明テキスト
     */
    fun loadSevenExplanation1Display() = auPayTop.sevenExplanation1Display

    /**
     * Starts as true in AuPayTop and is never reset by clearAll.
     */
    fun isEnableCallFunctionInWebView() = auPayTop.isEnableCallFunctionInWebView

    fun saveIsEnableCallFunctionInWebView(value: Boolean) {
        // The value is logged before assignment, so the debug log shows each write even when the
        // new value equals the old one.
        Timber.d("saveIsEnableCallFunctionInWebView: $value")
        auPayTop.isEnableCallFunctionInWebView = value
    }

    fun saveWafersCode(value: String) {
        Timber.d("saved saveWafersCode: $value")
        auPayTop.wafersCode = value
    }

    fun saveUserType(value: String) {
        Timber.d("saved userType: $value")
        auPayTop.userType = value
    }

    fun saveBlacklist(value: String) {
        Timber.d("saved blacklist: $value")
        auPayTop.blacklist = value
    }

    fun saveSocketReconnectCount(value: Int) {
        // The log label reads wafersRetryCount although the field written is socketReconnectCount;
        // search logs by that label.
        Timber.d("saved wafersRetryCount: $value")
        auPayTop.socketReconnectCount = value
    }

    fun saveAliasAuid(value: String) {
        Timber.d("saved aliasAuid: $value")
        auPayTop.aliasAuid = value
    }

    fun saveAvailableStoreUrl(value: String) {
        Timber.d("saveAvailableStoreUrl: $value")
        auPayTop.availableStoreUrl = value
    }

    fun saveSocketReconnectIntervalSecond(value: Long) {
        // Logged as wafersRetryInterval while writing socketReconnectIntervalSecond.
        Timber.d("saved wafersRetryInterval: $value")
        auPayTop.socketReconnectIntervalSecond = value
    }

    /**
     * Stored verbatim as a string; no "ON" conversion is applied here.
     */
    fun saveDomStorageEnable(value: String) {
        Timber.d("saved DomStorageEnable: $value")
        auPayTop.domStorageEnable = value
    }

    /**
     * QRコードキャッシュの保持可否設定
     */
    fun saveQrCodeCacheEnable(value: String) {
        Timber.d("saveQrCodeCacheEnable: $value")
        // Exact, case-sensitive comparison with TEXT_VALUE_ON: "ON" gives true, while "on", "OFF"
        // or "" all give false.
        auPayTop.qrCodeCacheEnable = value == TEXT_VALUE_ON
    }

    fun savePayMaxValue(value: Int) {
        Timber.d("savePayMaxValue: $value")
        auPayTop.payMaxValue = value
    }

    fun saveLowerLimitAmountImpartingPoint(value: Int) {
        Timber.d("saveLowerLimitAmountImpartingPoint: $value")
        auPayTop.lowerLimitAmountImpartingPoint = value
    }

    fun saveInAnnotation(value: String) {
        Timber.d("saveInAnnotation: $value")
        auPayTop.inAnnotation = value
    }

    fun saveOutAnnotation(value: String) {
        Timber.d("saveOutAnnotation: $value")
        auPayTop.outAnnotation = value
    }

    fun saveOneTimeClearDisableForCoupon(value: String) {
        Timber.d("saveOneTimeClearDisableForCoupon: $value")
        // Same rule as the QR cache flag: only the exact string "ON" sets true; any other input,
        // including an empty string, stores false.
        auPayTop.oneTimeClearDisableForCoupon = value == TEXT_VALUE_ON
    }

    fun saveOpenByAppWebViewUrlList(value: String) {
        Timber.d("saveOpenByAppWebViewUrlList: $value")
        auPayTop.openByAppWebViewUrlList = value
    }

    fun savePointErrorTextDuringUnavailableConnect(value: String) {
        Timber.d("pointErrorTextDuringUnavailableConnect: $value")
        auPayTop.pointErrorTextDuringUnavailableConnect = value
    }

    fun saveUrlListForControlCpmPay(value: String) {
        Timber.d("saveUrlListForControlCpmPay: $value")
        auPayTop.urlListForControlCpmPay = value
    }

    fun saveUrlListForControlCpmPayPhase2(value: String) {
        Timber.d("saveUrlListForControlCpmPayPhase2: $value")
        // Kept separately from urlListForControlCpmPay, and unlike that field it survives
        // clearAll.
        auPayTop.urlListForControlCpmPayPhase2 = value
    }

    fun saveCreditCardContractStatus(value: Int) {
        Timber.d("saveCreditCardContractStatus: $value")
        auPayTop.creditCardContractStatus = value
    }

    fun saveDisplayCashBalance(value: Int) {
        Timber.d("saveDisplayCashBalance: $value")
        auPayTop.displayCashBalance = value
    }

    /**
     * bookBalance and convertedYenAmount take Long values, while the other balance and status
     * fields take Int.
     */
    fun saveBookBalance(value: Long) {
        Timber.d("saveBookBalance: $value")
        auPayTop.bookBalance = value
    }

    fun saveJbankStatus(value: Int) {
        Timber.d("saveJbankStatus: $value")
        auPayTop.jbankStatus = value
    }

    fun saveConvertedYenAmount(value: Long) {
        Timber.d("saveConvertedYenAmount: $value")
        auPayTop.convertedYenAmount = value
    }

    fun savePontaLink(value: Int) {
        Timber.d("savePontaLink: $value")
        auPayTop.pontaLink = value
    }

    fun saveChargeUserType(value: Int) {
        Timber.d("saveChargeUserType: $value")
        auPayTop.chargeUserType = value
    }

    fun saveCreditCardStatus(value: Int) {
        Timber.d("saveCreditCardStatus: $value")
        auPayTop.creditCardStatus = value
    }

    fun saveUserStatusCode(value: String) {
        Timber.d("saveUserStatusCode: $value")
        auPayTop.userStatusCode = value
    }

    /**
     * The method name says Wafers, but the value lands in socketPingIntervalSecond, which
     * loadWafersPingInterval reads back.
     */
    fun saveWafersPingInterval(value: Long) {
        Timber.d("saveWafersPingInterval: $value")
        auPayTop.socketPingIntervalSecond = value
    }

    fun saveSocketConnectTimeout(value: Long) {
        Timber.d("saved SocketConnectTimeoutSecond: $value")
        auPayTop.socketConnectTimeoutSecond = value
    }

    fun saveChargeFinishedUrlList(value: String) {
        Timber.d("saveChargeFinishedUrlList: $value")
        auPayTop.chargeFinishedUrlList = value
    }

    fun saveCouponErrorHideCodeListOnSettlement(value: String) {
        Timber.d("saveCouponErrorHideCodeListOnSettlement: $value")
        // The method name refers to coupon errors, but the value is stored in
        // paymentErrorDisplayIdList.
        auPayTop.paymentErrorDisplayIdList = value
    }

    fun savePointRedemptionNote(value: String) {
        Timber.d("savePointRedemptionNote: $value")
        auPayTop.pointRedemptionNote = value
    }

    fun saveSpecificMemberAnnotation(value: String) {
        Timber.d("saveSpecificMemberAnnotation: $value")
        auPayTop.specificMemberAnnotation = value
    }

    /**
     * ローソン列車用の説明テキスト
     */
    fun saveLawsonExplanation1Display(value: String) {
        Timber.d("saveLawsonExplanation1Display: $value")
        auPayTop.lawsonExplanation1Display = value
    }

    /**
     * セブンイレブン列車用の説明テキスト
     */
    fun saveSevenExplanation1Display(value: String) {
        Timber.d("saveSevenExplanation1Display: $value")
        auPayTop.sevenExplanation1Display = value
    }

    companion object {
        const val TEXT_VALUE_ON = "ON"
        /**
         * The template "${'$'}" evaluates to a one-character string holding a dollar sign; the
         * escape stops the $ from starting a string template.
         */
        const val LINK_SEPARATOR = "${'$'}"
    }

    /**
     * A plain mutable holder with no logic; its initializers are the values clearAll restores for
     * the fields it resets.
     */
    class AuPayTop {
        var aliasAuid: String = ""
        var userType: String = ""
        var blacklist: String =""
        var wafersCode: String = ""
        /**
         * Default reconnect policy: 10 attempts spaced 3 seconds apart.
         */
        var socketReconnectCount: Int = 10
        var socketReconnectIntervalSecond: Long = 3L
        var payMaxValue: Int = 0
        var qrCodeCacheEnable: Boolean = false
        var inAnnotation: String = ""
        var outAnnotation: String = ""
        var lowerLimitAmountImpartingPoint: Int = 0
        var oneTimeClearDisableForCoupon: Boolean = false
        var openByAppWebViewUrlList: String = ""
        var pointErrorTextDuringUnavailableConnect: String = ""
        var urlListForControlCpmPay: String = ""
        var urlListForControlCpmPayPhase2: String = ""
        /**
         * -1 is the initial value for these numeric fields and the value clearAll writes back.
         */
        var displayBalance: Int = -1
        /**
         * One of two nullable fields, together with paymentErrorDisplayIdList; callers of their
         * loaders must handle null.
         */
        var availableStoreUrl: String? = null
        var creditCardContractStatus: Int = -1
        var displayCashBalance: Int = -1
        var bookBalance: Long = -1L
        var jbankStatus: Int = -1
        var convertedYenAmount: Long = -1L
        var pontaLink: Int = -1
        var chargeUserType: Int = -1
        var creditCardStatus: Int = -1
        var userStatusCode: String = ""
        var socketPingIntervalSecond: Long = 3L
        var socketConnectTimeoutSecond: Long = 5L
        var chargeFinishedUrlList: String = ""
        var paymentErrorDisplayIdList: String? = null
        var domStorageEnable: String = ""
        var pointRedemptionNote: String = ""
        var specificMemberAnnotation: String = ""
        // ローソン列車用の説明テキスト
        var lawsonExplanation1Display: String = ""
        // セブンイレブン列車用の説明テキスト
        var sevenExplanation1Display: String = ""
        // ブリッジ関数が使えるかどうか
        var isEnableCallFunctionInWebView: Boolean = true
    }
}
