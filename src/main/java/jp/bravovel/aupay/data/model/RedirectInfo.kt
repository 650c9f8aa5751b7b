/*
 * Holds optional status values for a user and appends each non-null one as a query parameter to a
 * redirect URL. When the URL cannot be parsed, it is returned unchanged.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardContractStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.JbankStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.PontaLink
import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanContractStatusCode

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class RedirectInfo(
    var userType: Int? = null,
    var creditCardStatus: CreditCardStatus? = null,
    var creditCardContractStatus: CreditCardContractStatus? = null,
    var jibunBank: JbankStatus? = null,
    var pontaLink: PontaLink? = null,
    var smartLoanContractStatusCode: SmartLoanContractStatusCode? = null
) {
    fun setRedirectParameter(targetUrl: String): String {
        // toHttpUrlOrNull gives null for malformed or non-HTTP(S) strings, and then the input
        // comes back with no parameters added.
        val url = targetUrl.toHttpUrlOrNull() ?: return targetUrl
        val httpBuild = url.newBuilder()

        userType?.let {
            // Parameters follow the order of these checks and come after any existing query; e.g.
            // userType 2 and jibunBank status 1 on a query-less URL add ?user_type=2&jibunbank=1.
            httpBuild.addEncodedQueryParameter("user_type", it.toString())
        }
        creditCardStatus?.let {
            httpBuild.addEncodedQueryParameter("credit", it.status.toString())
        }
        creditCardContractStatus?.let {
            httpBuild.addEncodedQueryParameter("credit_contract", it.status.toString())
        }
        jibunBank?.let {
            httpBuild.addEncodedQueryParameter("jibunbank", it.status.toString())
        }
        pontaLink?.let {
            // Both the object and its inner value must be non-null; a nested null drops the
            // parameter.
            it.status?.let {
                httpBuild.addEncodedQueryParameter("pontalink", it)
            }
        }

        smartLoanContractStatusCode?.let {
            it.code?.let {
                httpBuild.addEncodedQueryParameter("smartloan", it)
            }
        }
        httpBuild.build()

        return httpBuild.toString()
    }
}
