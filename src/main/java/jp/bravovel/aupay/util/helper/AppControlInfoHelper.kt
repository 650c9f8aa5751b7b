/*
 * Holds the exception URL lists stored by setExceptionURL and checks URLs against them; until that
 * call both checks return false.
 */
package jp.bravovel.aupay.util.helper

class AppControlInfoHelper {

    data class ExceptionURLInfo(
        /** 除外URLリスト */
        val couponExceptionUrlList: List<String>?,
        val availableStoreExceptionUrlList: List<String>?,
    )

    /** 除外URL情報 */
    var exceptionURL: ExceptionURLInfo? = null
        private set

    /**
     * 掲載クーポンURLの有効判定
     */
    fun isValidCouponUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        // The URL is cut at the first "/?" and one trailing slash is dropped before an exact
        // compare, e.g. "a/c/?id=1" becomes "a/c" and matches an entry "a/c". True needs at least
        // one equal entry, and a null list counts as zero.
        return (exceptionURL?.couponExceptionUrlList?.filter { exceptionUrl ->
            url.split("/?")[0].removeSuffix("/") == exceptionUrl
        }?.count() ?: 0) > 0
    }

    /**
     * 利用可店舗URLの有効判定
     */
    fun isValidAvailableStoreUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }

        return (exceptionURL?.availableStoreExceptionUrlList?.filter { exceptionUrl ->
            url.split("/?")[0].removeSuffix("/") == exceptionUrl
        }?.count() ?: 0) > 0
    }

    /**
     * 除外URL情報の設定
     */
    fun setExceptionURL(
        couponExceptionUrlList: List<String>?, availableStoreUrlList: List<String>?
    ) {
        exceptionURL = ExceptionURLInfo(
            couponExceptionUrlList = couponExceptionUrlList,
            availableStoreExceptionUrlList = availableStoreUrlList
        )
    }

}
