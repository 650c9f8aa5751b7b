/*
 * Reads, blanks and clears WebView cookies through the shared CookieManager. Every method goes
 * through the cookieManager getter, which fetches the singleton and flushes it first.
 */
package jp.bravovel.aupay.util.helper

import android.webkit.CookieManager
import timber.log.Timber

object CookieHelper {
    private var cookieManagerInstance: CookieManager? = null
    private val cookieManager: CookieManager?
        get() {
            // Fetched and flushed on every access; the field only keeps the last instance.
            cookieManagerInstance = CookieManager.getInstance()
            cookieManagerInstance?.flush()
            return cookieManagerInstance
        }

    fun getValue(url: String?, key: String?): String {
        if (url.isNullOrEmpty() || key.isNullOrEmpty()) {
            return ""
        }
        val cookie = cookieManager?.getCookie(url) ?: ""
        Timber.d("getValue:$cookie")
        if (cookie.isEmpty()) {
            return ""
        }
        // Example: "a=1; b=2" splits into "a=1" and " b=2"; trimming gives "b=2", which for key
        // "b" yields "2".
        val cookieArr: Array<String> = cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        var iValue: Array<String>
        for (cookieStr in cookieArr) {
            iValue = cookieStr.trim { it <= ' ' }.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            // A pair with an empty value, or a value containing "=", does not split into exactly
            // two parts and ends up returning "".
            if (iValue.size == 2 && key == iValue[0]) {
                return iValue[1]
            }
        }
        return ""
    }

    fun remove(url: String?, key: String?) {
        if (url.isNullOrEmpty() || key.isNullOrEmpty()) {
            return
        }
        // Overwrites the cookie with an empty value instead of deleting it.
        cookieManager?.setCookie(url, "$key=")
    }

    fun removeAllCookie() {
        cookieManager?.let { manager ->
            manager.removeAllCookies { value ->
                Timber.d("removeAllCookies::onReceiveValue $value")
                // Session cookies are cleared only after the all-cookies removal reports back.
                manager.removeSessionCookies { value ->
                    Timber.d("removeSessionCookies::onReceiveValue $value")
                }
            }
        }
    }
}
