/*
 * Opens a GET connection to a URL, wrapped for Firebase Performance monitoring, with 60-second
 * read and connect timeouts. It sends the platform's http.agent value as User-Agent when one is
 * set. It connects before returning, so callers can read the response code at once, and any
 * failure while building or connecting returns null instead of throwing.
 */
package jp.co.evvetro.ppsdk.core.network.common

import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL

abstract class HttpConnections {


    companion object {

        /**
         * 指定されたURLに対してHTTP接続を開き、HttpURLConnectionオブジェクトを取得する.
         */
        fun openConnection4(requestUrl: String): HttpURLConnection? {
            try {
                val url = URL(requestUrl)
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                connection.readTimeout = 60000 //60sec
                connection.connectTimeout = 60000 //60sec
                connection.requestMethod = "GET"
                // A failure reading the agent property is swallowed, so the request still goes out
                // without the header.
                try {
                    val userAgent = System.getProperty("http.agent")
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent)
                    }
                } catch (e: Exception) {
                    e.message
                }
                connection.requestProperties.toString()
                connection.connect()
                return connection
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                return null
            }
        }
    }
}
