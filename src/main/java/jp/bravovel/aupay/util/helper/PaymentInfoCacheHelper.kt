/*
 * Holds in memory the latest one-time pay codes with their fetch time, a logical coupon ID and
 * three coupon URLs. setPayCodeInfo stores the codes and stamps the time, and getRemainingTime
 * counts down a 300-second window from that stamp. clear drops the codes, the time and the coupon
 * ID but keeps the URLs. clearPayCode drops only the codes and the time.
 */
package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import timber.log.Timber

/**
 * PayCode一時保持用サービス
 */
class PaymentInfoCacheHelper {

    /**
     * Wall-clock milliseconds of the last setPayCodeInfo. Null means no codes are held, and
     * getRemainingTime then returns 0.
     */
    private var updateTime: Long? = null

    private var payCode: PayCodeInfo? = null

    private var couponDetailUrl: String? = null

    private var couponListUrl: String? = null

    private var myCouponUrl: String? = null

    /** Getter:payCodeInfo */
    fun getPayCodeInfo(): PayCodeInfo? = payCode

    /**
     * Any of the three values copied from the one-time code item may be null.
     */
    data class PayCodeInfo(
        val oneTimeBarcode: String?,
        val oneTimeQrCode: String?,
        val paySerNo: String?
    )

    /**
     * 保持している情報のクリア
     */
    fun clear() {
        Timber.d("[AuPayCodeStore] clear()")
        payCode = null
        updateTime = null
        logicalCid = null

    }

    private var logicalCid: String? = null

    fun getLogicalCouponId(): String? = logicalCid

    /**
     * 保持しているPayCode情報のクリア
     */
    fun clearPayCode() {
        Timber.d("[AuPayCodeStore] clearPayCode()")
        payCode = null
        updateTime = null
    }

    fun clearLogicalCouponId() {
        logicalCid = null
    }

    /**
     * ロジカルクーポンIDの保持
     * @param couponId ロジカルクーポンＩＤ
     */
    fun setLogicalCouponId(couponId: String) {
        this.logicalCid = couponId
    }

    /**
     * クーポンURLの取得と保持
     */
    fun getCouponDetailUrl(): String? = couponDetailUrl

    fun setCouponDetailUrl(url: String) {
        couponDetailUrl = url
    }

    fun getCouponListUrl(): String? = couponListUrl

    fun setCouponListUrl(url: String) {
        couponListUrl = url
    }

    fun getMyCouponUrl(): String? = myCouponUrl

    fun setMyCouponUrl(url: String) {
        myCouponUrl = url
    }

    /**
     * ワンタイムコード(BARCODE, QR)再取得までの残り時間を(秒)で返却
     * @return 再取得までの残り時間(秒)
     */
    fun getRemainingTime(): Int {
        Timber.d("[AuPayCodeStore] => getRemainingTime start")
        val nowTime = System.currentTimeMillis()
        updateTime?.let {
            // Elapsed whole seconds; the division truncates, so 1999 ms gives 1.
            val ret = (nowTime - it) / 1000 // ms => s
            // A negative value means the system clock moved back after the stamp, and the codes
            // are then reported as expired.
            if (ret < 0) {
                Timber.d("[AuPayCodeStore] getRemainingTime : 0")
                return 0
            }

            // Example: codes stored 120 s ago give 300 - 120 = 180. From 300 s on, the result is
            // clamped to 0.
            val remainTime = BARCODE_EXPIRED_DEFAULT_TIME - ret.toInt()
            if (remainTime > 0) {
                Timber.d("[AuPayCodeStore] getRemainingTime : $remainTime")
                return remainTime
            } else {
                Timber.d("[AuPayCodeStore] getRemainingTime : 0")
                return 0
            }
        }
        return 0
    }

    /**
     * ワンタイムコードの情報を保持
     * @param quiche ワンタイムコード情報
     */
    fun setPayCodeInfo(quiche: AuPayInfoInquiryModel.OnetimeCodeItem) {

        Timber.d("[AuPayCodeStore] setPayCodeInfo() quiche_$quiche")

        payCode = PayCodeInfo(
            quiche.onetmBarCd,
            quiche.onetmQrCd,
            quiche.paySerNo
        )

        // The stamp is renewed on every call, so the countdown restarts from 300.
        updateTime = System.currentTimeMillis()

    }

    companion object {

        /**
         * Lifetime of one set of codes in seconds, compared with the elapsed seconds in
         * getRemainingTime.
         */
        private const val BARCODE_EXPIRED_DEFAULT_TIME = 300
    }
}
