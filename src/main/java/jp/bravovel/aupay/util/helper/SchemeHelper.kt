/*
 * Classifies URL strings by scheme and opens them with an implicit ACTION_VIEW intent.
 * getBrowseUrl pulls a web URL out of a longer string, and startActivityForScheme launches only
 * when the activities extension reports at least one entry.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import jp.bravovel.aupay.util.extension.activities

object SchemeHelper {

    const val HTTP = "http"

    private fun isWebUrl(url: String): Boolean {
        return url.startsWith(SchemeType.HTTPS.schemeUrl)
                || url.startsWith(SchemeType.HTTP.schemeUrl)
    }

    fun getBrowseUrl(url: String): String {
        if (isWebUrl(url)) {
            return url
        }

        // URLの途中にhttpで始まるURLが含まれる場合は、その部分以降を返す

        val index = url.indexOf(HTTP)
        if (index > 0) {
            return url.substring(index)
        }

        return ""
    }

    fun isAuPayAppScheme(url: String): Boolean {
        return when {
            url.startsWith(SchemeType.AU_WALLET2.schemeUrl) -> true
            url.startsWith(SchemeType.AU_WALLET.schemeUrl) -> true
            url.startsWith(SchemeType.AU_PAY.schemeUrl) -> true
            else -> false
        }
    }

    fun isNetPaymentScheme(url: String): Boolean {
        // Matches the substring anywhere in the URL, not only in the scheme.
        return url.contains("netservice")
    }

    fun startActivityForScheme(context: Context?, schemeText: String?): Boolean {
        schemeText?.let { scheme ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
            context?.activities(intent)?.let { activityInfos ->
                if (activityInfos.isNotEmpty()) {
                    context.startActivity(intent)
                    return true
                }
            }
        }
        return false
    }
}
