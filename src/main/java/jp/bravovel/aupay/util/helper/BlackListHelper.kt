/*
 * Decides whether a URL leaves the in-app WebView for an external browser. Each call reads stored
 * data afresh through AuPayInfoInquiryComponent: the blacklist JSON parsed with Moshi, the
 * available-store URL, and a "$"-separated list of prefixes that override the blacklist.
 * isOpenByExternalBrowser combines these checks, and toJsonBlackList produces JSON for the same
 * model that getBlackList parses.
 */
package jp.bravovel.aupay.util.helper

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import timber.log.Timber

object BlackListHelper {

    /** 部分一致用の正規表現パターン */
    private const val DOMAIN_CONTAINS_REGEX =
        "\\b((?=[a-z0-9-]{1,63}\\.)(xn--)?[a-z0-9]+(-[a-z0-9]+)*\\.)+[a-z]{2,63}\\b"

    /** 前方一致用の正規表現パターン */
    private const val DOMAIN_STARTS_WITH_REGEX =
        "^([a-z0-9]+(-[a-z0-9]+)*\\.)+[a-z]{2,}$"

    /**
     * ブラックリストURLを取得
     * @param loadBlacklistJson ブラックリスト文字列
     */
    private fun getBlackList(loadBlacklistJson: String?): AuPayInfoInquiryModel.BlackListItem? {
        // JSON文字列が無い場合、nullを返す
        if (loadBlacklistJson.isNullOrEmpty()) {
            return null
        }

        // Malformed JSON is logged and treated like a missing blacklist, so isBlackListUrl then
        // returns false.
        return try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            moshi.adapter(AuPayInfoInquiryModel.BlackListItem::class.java).fromJson(
                loadBlacklistJson
            )
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * ブラックリストjsonを作成
     * @param blackListItem ブラックリスト
     */
    fun toJsonBlackList(blackListItem: AuPayInfoInquiryModel.BlackListItem): String {
        return try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            moshi.adapter(AuPayInfoInquiryModel.BlackListItem::class.java).toJson(
                blackListItem
            )
        } catch (e: Exception) {
            // A serialization error is logged and an empty string is returned instead of throwing.
            Timber.e(e)
            ""
        }
    }

    /**
     * ブラックリスト内のURLかどうか判定
     * @param url 判定対象URL
     * @return true:ブラックリスト内のURL、false:ブラックリスト以外のURL
     */
    fun isBlackListUrl(url: String): Boolean {
        val blackListItem = getBlackList(AuPayInfoInquiryComponent().loadBlacklist())
        val blackList = blackListItem?.blackList
        // A missing item or list yields zero matches, so nothing counts as blacklisted.
        val blackListUrlCount = if (blackListItem != null && blackList != null) {
            blackList.filter {
                // An entry with a null url is skipped.
                val enableUrl = it.url ?: return@filter false
                isForwardMatch(url, enableUrl)
            }.count()
        } else {
            0
        }
        return blackListUrlCount > 0
    }

    /**
     * 外部ブラウザで開かれるリンクかどうかを判定
     * @return true:外部ブラウザで開く URL、false:WebViewで開く URL
     */
    fun isOpenByExternalBrowser(url: String): Boolean {
        // 利用可店舗URLで都度クーポン画面ではない場合、外部ブラウザで開く
        if (isAvailableStoreUrlAndInvalidCoupon(url)) return true
        // A blacklisted URL still stays in the WebView when it starts with one of the override
        // prefixes.
        if (isBlackListUrl(url) && !isInvalidationBlackListUrl(url)) return true
        return false
    }

    private fun isAvailableStoreUrlAndInvalidCoupon(url: String): Boolean {
        val loadAvailableStoreUrl = AuPayInfoInquiryComponent().loadAvailableStoreUrl() ?: ""
        // All three must hold: a non-empty stored store URL, coupons not to be shown, and the URL
        // starting with that store URL.
        return loadAvailableStoreUrl.isNotEmpty() && !HomeComponent().shouldShowCoupon() && url.startsWith(
            loadAvailableStoreUrl
        )
    }

    /**
     * ブラックリストに前方一致するかどうかを判定する
     * @param target 判定対象のURL
     * @param url ブラックリストURL
     * @return true:ブラックリストに該当する false:ブラックリストに該当しない
     */
    private fun isForwardMatch(target: String, url: String): Boolean {
        // The domain comparison runs only when the whole target is a bare lowercase domain; a
        // target with a scheme or path fails the anchored pattern and gets a plain prefix check.
        // Example: target "ab.cd" against entry "ab.cd/x" finds "ab.cd" in the entry and matches,
        // while "x.ab.cd" does not start with it.
        val forwardScope = Regex(DOMAIN_STARTS_WITH_REGEX).find(target)
        if (forwardScope != null) {
            val regexValue = Regex(DOMAIN_CONTAINS_REGEX).find(url)
            return regexValue?.let {
                // This return leaves isForwardMatch directly; the prefix fallback applies only
                // when no domain is found in the entry.
                return forwardScope.value.startsWith(it.value)
            } ?: target.startsWith(url)
        } else {
            return target.startsWith(url)
        }
    }

    /**
     * ブラックリストから除外するURLかどうかを判定する
     */
    private fun isInvalidationBlackListUrl(url: String): Boolean {
        val loadInvalidationBlackListUrlStr =
            AuPayInfoInquiryComponent().loadOpenByAppWebViewUrlList()
        val loadInvalidationBlackListUrl = loadInvalidationBlackListUrlStr.split("$")
        return loadInvalidationBlackListUrl.find { url.startsWith(it) }.isNotNullOrEmpty()
    }
}
