/*
 * Declares HTTP access for the SDK. App auth, user info and generic requests each return a Pair of
 * nullable strings, and sendMultiLog takes a list of PP3CLogSendObj for one url, each with its own
 * callback. The companion object holds header prefixes, HTTP method names and helpers that build
 * the auth and user info URLs from one domain.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import jp.zenrador.myponta.common.ServerSetting
import org.json.JSONException

interface PP3CNetworkAccessorIF {

    @Throws(JSONException::class)
    fun requestAppAuth(appAuthUrl: String, packageName: String, appAuthKey:String): Pair<String?, String?>
    @Throws(JSONException::class)
    fun requestGetUserInfo(appAuthUrl: String, packageName: String, appAuthKey:String): Pair<String?, String?>
    @Throws(JSONException::class)
    fun requestUrl(method: String, headers:HashMap<String, String>, url: String, queryParams:HashMap<String, String>, requestBody: String) : Pair<String?, String?>
    @Throws(InterruptedException::class)
    fun sendMultiLog(headers:HashMap<String, String>, url: String, logSendObjs: ArrayList<PP3CLogSendObj>)

    companion object {
        const val PREFIX_APP_AUTH = "PP3API-APPAUTH"
        const val PREFIX_GET_USER_INFO = "PP3API-USERINFO"

        const val HTTP_REQUEST_POST = "POST"
        const val HTTP_REQUEST_GET = "GET"

        fun getDefaultUserAgent(): String? {
            // System.getProperty returns null when http.agent is unset, and an exception from the
            // lookup also ends in null.
            return try {
                System.getProperty("http.agent")
            } catch (e: Exception) {
                e.message
                null
            }
        }

        private fun getAppAuthDomain(): String {
            return "sdk-api.example"
        }

        fun getAppAuthUrl (): String {
            // Both URLs share the domain from getAppAuthDomain and pass through ServerSetting.url
            // before they are returned.
            return ServerSetting.url("https://"+ getAppAuthDomain() +"/api/appauth")
        }

        fun getUserInfoUrl (): String {
            return ServerSetting.url("https://"+ getAppAuthDomain() +"/api/userinfo")
        }
    }
}
