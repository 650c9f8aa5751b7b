/*
 * Downloads a URL through HttpConnections and returns the body as text, decoded as gzip and then
 * as UTF-8. Every other outcome returns an empty string: no connection, a status other than 200,
 * or an exception while reading. Callers therefore treat an empty string as failure.
 */
package jp.co.evvetro.ppsdk.core.network.request

import jp.co.evvetro.ppsdk.core.network.common.HttpConnections
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.zip.GZIPInputStream

class HttpTextFetcher : TextFetcher {


    override fun fetch(url: String): String {
        var responseText: String? = ""
        try {
            val httpConnection = HttpConnections.openConnection4(url)
                ?: return ""
            if (HttpURLConnection.HTTP_OK == httpConnection.responseCode) {
                val gzipInputStream = GZIPInputStream(httpConnection.inputStream)
                val bufferedReader = BufferedReader(InputStreamReader(gzipInputStream, "utf-8"))
                val stringBuilder = StringBuffer()
                var readStr: String?
                while (bufferedReader.readLine().also { readStr = it } != null) {
                    stringBuilder.append(readStr)
                }
                responseText = stringBuilder.toString()
                try {
                    httpConnection.disconnect()
                } catch (e2: Exception) {
                    e2.message
                }
            }
        } catch (e: Exception) {
            e.message
        }
        return responseText!!
    }
}
