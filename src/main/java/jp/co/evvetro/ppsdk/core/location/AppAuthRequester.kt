/*
 * Sends app-auth and user-info requests and batches of log payloads, all through one shared HTTP
 * routine that returns the status code and body as strings. The two request builders put together
 * a JSON body with the package name, the uuid from the SDK context, a millisecond timestamp and a
 * token from AuthTokenUtil.encrypt over a prefix, the package name and the current UTC day, then
 * POST it through requestUrl. requestUrl opens a connection wrapped by Firebase Performance,
 * writes the body for POST and reads the response body only on HTTP 200. When the device is
 * online, each request and its response are appended as one JSON entry to a history array in
 * shared preferences. sendMultiLog runs requestUrl for each log object on a small thread pool and
 * blocks until they finish or a timeout passes.
 */
package jp.co.evvetro.ppsdk.core.location

import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.core.util.AuthTokenUtil
import jp.co.evvetro.ppsdk.core.util.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * sdkContext supplies the uuid, the application context for the online check and the preferences
 * accessor that holds the request history.
 */
class AppAuthRequester(@JvmField val sdkContext: PP3CSDKContextIF) : PP3CNetworkAccessorIF {

    override fun requestAppAuth(appAuthUrl: String, packageName: String, appAuthKey: String): Pair<String?, String?> {

        val header = HashMap<String, String>()
        header["Content-type"] = "application/json"
        val strUserAgent = PP3CNetworkAccessorIF.getDefaultUserAgent()
        if (null != strUserAgent) {
            header["User-Agent"] = strUserAgent
        }

        // This map stays empty, so requestUrl appends no query string to appAuthUrl.
        val headerMap = HashMap<String, String>()

        val requestBodyJson = JSONObject()

        val requerstTimestampStr = Date().time.toString()
        requestBodyJson.put("os", "android")
        requestBodyJson.put("app", packageName)
        requestBodyJson.put("uuid", sdkContext.userDataAccessor.uuid)
        requestBodyJson.put("time", requerstTimestampStr)
        // The token input ends in the yyyyMMdd UTC day, so it changes at UTC midnight; if date
        // formatting throws, the input ends with a bare underscore.
        val authStr = ("PP3API-APPAUTH_android_" + packageName + "_" + Companion.date)
        requestBodyJson.put("app_auth", AuthTokenUtil.encrypt(appAuthKey, authStr))
        requestBodyJson.put("ppsdk_ver", "3.7.2")

        val requestBodyStr = requestBodyJson.toString()

        return requestUrl("POST", header, appAuthUrl, headerMap, requestBodyStr)
    }

    /**
     * Works like requestAppAuth but uses a different token prefix and sends no ppsdk_ver field.
     */
    override fun requestGetUserInfo(appAuthUrl: String, packageName: String, appAuthKey: String): Pair<String?, String?> {

        val header = HashMap<String, String>()
        header["Content-type"] = "application/json"
        val strUserAgent = PP3CNetworkAccessorIF.getDefaultUserAgent()
        if (null != strUserAgent) {
            header["User-Agent"] = strUserAgent
        }

        val headerMap = HashMap<String, String>()

        val requestBodyJson = JSONObject()

        val requerstTimestampStr = Date().time.toString()
        requestBodyJson.put("os", "android")
        requestBodyJson.put("app", packageName)
        requestBodyJson.put("uuid", sdkContext.userDataAccessor.uuid)
        requestBodyJson.put("time", requerstTimestampStr)
        val authStr = ("PP3API-USERINFO_android_" + packageName + "_" + Companion.date)
        requestBodyJson.put("app_auth", AuthTokenUtil.encrypt(appAuthKey, authStr))

        val requestBodyStr = requestBodyJson.toString()

        return requestUrl("POST", header, appAuthUrl, headerMap, requestBodyStr)
    }

    override
    fun requestUrl(method: String,
                   headers: HashMap<String, String>,
                   url: String,
                   queryParams: HashMap<String, String>,
                   requestBody: String): Pair<String?, String?> {

        // Both stay null when an exception is thrown before the status is read; a non-200 status
        // gives a code with a null body.
        var responseCode: String? = null
        var responseBody: String? = null

        var connection: HttpURLConnection? = null
        var loadUrl = url

        val requestHistoryJson = JSONObject()
        // Being online gates only the history logging; the request is attempted either way.
        var isOnline = false
        var private_response_headers = ""
        try {
            // オンラインの場合
            isOnline = NetworkUtils.isOnline(sdkContext.applicationContext)
            if(isOnline) {
                // リクエスト情報をログ(debug)に記録
                requestHistoryJson.put("request_time", System.currentTimeMillis())
                requestHistoryJson.put("request_url", url)
                requestHistoryJson.put("request_method", method)
                requestHistoryJson.put("request_headers", headers)
                requestHistoryJson.put("request_queryParams", queryParams)
                requestHistoryJson.put("request_requestBody", requestBody)
            }

            if (queryParams.size > 0) {
                // URLクエリを設定
                var queryParameter = ""
                // HashMap order is unspecified, so parameter order can vary; for example {"a" to
                // "x y"} becomes "?a=x+y", because URLEncoder encodes a space as a plus sign.
                for ((key, value) in queryParams) {
                    if (queryParameter.isNotEmpty()) {
                        queryParameter += "&"
                    }
                    queryParameter += URLEncoder.encode(key,"UTF-8") + "=" + URLEncoder.encode(value,"UTF-8")
                }

                loadUrl += "?$queryParameter"
            }

            val targetUrl = URL(loadUrl)

            connection = FirebasePerfUrlConnection.instrument(targetUrl.openConnection()) as HttpURLConnection

            connection!!.requestMethod = method

            // Redirects are not followed, so a 3xx status is returned as the code with a null
            // body.
            connection.instanceFollowRedirects = false

            // doOutput is enabled for every method except GET, but a body is only written for
            // POST.
            connection.doOutput = method != "GET"
            connection.doInput = true

            connection.connectTimeout = 3000
            connection.readTimeout = 30000

            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            connection.connect()

            if (method == "POST") {
                val outputStream = PrintStream(connection.outputStream)
                outputStream.print(requestBody)
                // Closing the stream finishes sending the body before responseCode is read.
                outputStream.close()
            }

            if(isOnline) {
                // レスポンスヘッダ情報を取得保持
                val responseHeaderMap = connection.headerFields
                private_response_headers = ""
                if(responseHeaderMap.isNotEmpty()) {
                    val headerJAry = JSONArray()
                    var noKeyCnt = 1
                    for (head: MutableMap.MutableEntry<String?, MutableList<String>> in responseHeaderMap) {
                        val header_obj = JSONObject()
                        // HttpURLConnection reports the status line under a null key; each null
                        // key gets this label plus a counter starting at 1, so labels stay
                        // distinct.
                        val header_key: String = head.key ?: "キー無し_" + (noKeyCnt++)
                        header_obj.put(header_key, head.value)
                        headerJAry.put(header_obj)
                    }
                    if (headerJAry.length() > 0) {
                        private_response_headers = headerJAry.toString()
                    }
                }
            }

            val status = connection.responseCode
            // Only exactly 200 reads the body; any other status, including 201 or 204, returns
            // just the code.
            if (status == HttpURLConnection.HTTP_OK) {
                val instr = BufferedInputStream(connection.inputStream)
                responseBody = readStreamToString(instr)
                responseCode = status.toString()
            } else {
                responseCode = status.toString()
            }
        } catch (e: SocketTimeoutException) {
        } catch (e: IOException) {
        } catch (e: InterruptedException) {
        } finally {
            // This runs on success and on a caught exception alike, so failed requests are still
            // recorded with whatever code and body were set.
            connection?.disconnect()

            if(isOnline) {
                requestHistoryJson.put("request_response_code", responseCode)
                requestHistoryJson.put("request_response_data", responseBody)
                requestHistoryJson.put("request_response_headers", private_response_headers)

                val accessor = sdkContext.sharePreferenceAccessor

                try {
                    // The history array grows by one entry per online request; any parse or
                    // storage error is caught here, so the request result is still returned.
                    val history = accessor.getString("debug.request_url_history", null)
                    val  x = if (!TextUtils.isEmpty(history))  {
                        JSONArray(history)
                    } else  {
                        JSONArray()
                    }

                    x.put(requestHistoryJson)
                    val data = x.toString()
                    accessor.putString("debug.request_url_history", data)
                } catch (e: Exception) {
                    e.message
                }
            }
        }

        return Pair(responseCode, responseBody)
    }

    /**
     * Lines are decoded with the platform default charset, and appendLine adds a newline after
     * each one, so the result always ends with a newline when the stream is not empty.
     */
    fun readStreamToString(instream: BufferedInputStream): String {
        val reader = BufferedReader(InputStreamReader(instream))
        val stringBuilder = StringBuilder()
        reader.forEachLine(stringBuilder::appendLine)
        return stringBuilder.toString()
    }

    override fun sendMultiLog(headers: HashMap<String, String>, url: String, logSendObjs: ArrayList<PP3CLogSendObj>) {

        // At most MAX_LOG_THREADS (3) requests run at once, so the order in which callbacks run is
        // not fixed.
        val execService = Executors.newFixedThreadPool(MAX_LOG_THREADS)
        var stopProcessingFlg = false
        for(obj in logSendObjs) {
            execService?.execute {
                // The flag is a local captured by every task; once one task sees a non-200 result,
                // tasks that start later skip their request and callback, while tasks already
                // running carry on.
                if(stopProcessingFlg) return@execute
                try {
                    val responseBodyPair = requestUrl("POST", headers, url, HashMap(), obj.requestBody)

                    val isSuccess = responseBodyPair.first == "200"
                    if (!isSuccess) {
                        // エラー判定の場合、全リクエスト送信中断
                        stopProcessingFlg = true
                    }

                    // The callback also runs for the request whose failure set the flag.
                    obj.callback.invoke(responseBodyPair.first, responseBodyPair.second)
                } catch (e : Exception) {
                    e.message
                }
            }
        }
        // 処理実行完了待ち、全て実行完了するまで、メインプロセスは待機
        execService.shutdown()
        // shutdown lets queued tasks finish without interrupting them; the method returns after
        // MAX_LOG_WAIT_MINUTES (3) even if tasks are still running.
        execService.awaitTermination(MAX_LOG_WAIT_MINUTES, TimeUnit.MINUTES)
    }

    companion object {

        protected val MAX_LOG_THREADS = 3
        protected val MAX_LOG_WAIT_MINUTES = 3L

        /**
         * The value is recomputed on each read as the current UTC day in yyyyMMdd form, with
         * Locale.US digits, and it returns an empty string if formatting throws.
         */
        protected val date: String
            get() {
                try {
                    val date = Calendar.getInstance(TimeZone.getTimeZone("UTC"))

                    val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")

                    return sdf.format(date.time)
                } catch (e: Exception) {
                    return ""
                }

            }

    }

}
