/*
 * Reads, strips and appends URL query parameters. Parsing goes through android.net.Uri, while
 * makeParam builds query text by plain concatenation that getUrlWithUserType and getAgreementUrl
 * append to the URL as given.
 */
package jp.bravovel.aupay.util.helper

import android.net.Uri
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.extension.decode
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import timber.log.Timber

object GetParameterHelper {
    private const val QUERY_PARAM_FIRST = "?"
    private const val QUERY_PARAM_VALUE = "="
    private const val QUERY_PARAM_AND = "&"

    fun deleteParam(url: String?, paramName: String): String? {
        if (url == null)
            return null

        var urlTmp = url
        val uri = Uri.parse(urlTmp) ?: return null
        val urlProperty: Uri.Builder = uri.buildUpon().clearQuery()
        val params = uri.queryParameterNames
        for (param in params) {
            if (param.isNotNullOrEmpty() && param != paramName) {
                // getQueryParameter returns only the first value, so a repeated name keeps one
                // value.
                urlProperty.appendQueryParameter(param, uri.getQueryParameter(param))
            }
        }
        Timber.d("deleteParam before_url_$urlTmp")
        urlTmp = urlProperty.toString()
        Timber.d("deleteParam  after_url_$urlTmp")
        return urlTmp
    }

    fun scrapeNestUrl(url: String): String? {
        Timber.d("scrapeNestUrl($url)")
        // Falls back to the input URL when there is no "url" parameter.
        return Uri.parse(url).getQueryParameter("url")?.decode() ?: url
    }

    fun getUrlWithUserType(url: String): String {
        val userType = AuPayInfoInquiryComponent().loadUserType()
        val map: Map<String, String> = mapOf("openUser" to userType)
        Timber.d("getUrlWithUserType Param_${makeParam(map)}")
        // The suffix begins with "?", so the URL is expected to have no query yet.
        return url+makeParam(map)
    }

    fun getParam(url: String?, paramName: String): String? =
        url?.let { Uri.parse(it).getQueryParameter(paramName) }

    fun getAgreementUrl(url: String): String {
        val userType = AuPayInfoInquiryComponent().loadUserType()
        val map: Map<String, String> = mapOf("openUser" to userType)
        Timber.d("getUrlWithUserType Param_${makeParam(map)}")
        return url+makeParam(map)
    }
    fun makeParam(params: Map<String, String>): String {
        var param = ""
        var count = 0
        for ((key, value) in params) {
            // Example: a map of a to 1 and b to 2 gives "?a=1&b=2"; an empty map gives "", and
            // nothing is percent-encoded.
            param = if (count == 0) {
                "$QUERY_PARAM_FIRST$key$QUERY_PARAM_VALUE$value"
            } else {
                param + QUERY_PARAM_AND + key + QUERY_PARAM_VALUE + value
            }
            count++
        }
        return param
    }
}
