/*
 * Performs a single GET request and returns the response body as text, while keeping a debug log
 * of each request in shared preferences. fetchWithHistory checks network availability, opens the
 * connection through openConnection3, collects the response headers and status, and reads the body
 * according to the URL's suffix. In its finally block it hands a JSON summary to recordHistory.
 * The history is written only when the network was reported available at the start, but the
 * request is attempted either way. Network and read failures end in a null return rather than an
 * exception.
 */
package jp.co.evvetro.ppsdk.core.s3access

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import jp.co.evvetro.ppsdk.core.util.NetworkUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being abstract with only a companion object, the class serves as a holder for functions called
 * through the class name.
 */
abstract class S3UrlFetcher {

    companion object {

        @Throws(JSONException::class)
        fun fetchWithHistory(
            context: Context,
            sharePreferenceAccessor: PP3CSharePreferenceAccessorIF,
            url: String,
            header: ArrayList<Pair<String?, String>>
        ): String? {

            // Code and headers start as empty strings and data as null, so a request that fails
            // before any response is logged with an empty code, empty headers and no data.
            var requestUrlResponseCode: String? = ""
            var requestUrlResponseHeaders: String? = ""
            var requestUrlResponseData: String? = null
            val jsonForHistory = JSONObject()
            val queryParameter = HashMap<String, Any>()
            var bool = false
            try {
                // The connection is opened whether or not the network is reported available; bool
                // only controls whether request and response details go into the history.
                bool = NetworkUtils.isNetworkAvailable(context)
                val urlConnection = openConnection3(url, header)

                if (bool) {
                    // request_time is in milliseconds since the epoch and is taken before any
                    // response is read.
                    jsonForHistory.put("request_time", System.currentTimeMillis());
                    jsonForHistory.put("request_url", url);
                    jsonForHistory.put("request_method", "GET");
                    jsonForHistory.put("request_headers", header);
                    jsonForHistory.put("request_queryParams", queryParameter);
                    jsonForHistory.put("request_requestBody", JSONObject());
                }
                if (urlConnection != null) {
                    // Headers are serialized only when bool is true; otherwise headerArray stays
                    // empty and the stored headers become an empty string.
                    requestUrlResponseHeaders = if (urlConnection!!.headerFields.isNotEmpty()) {
                        var headerArray = JSONArray()
                        var wou = 1
                        for (entry in urlConnection!!.headerFields) {
                            if ("X-Cache" == entry.key) {
                                entry.value[0].contains("Hit")
                            }

                            if (bool) {
                                var wrapJobj = JSONObject()
                                var objKey = entry.key
                                // キーの無いヘッダには連番付きのキーを付ける
                                if (objKey == null) {
                                    // HttpURLConnection reports the status line under a null key,
                                    // so it and any other keyless fields get numbered keys such as
                                    // キー無し_1, then キー無し_2, in order of appearance.
                                    objKey = "キー無し_" + wou
                                    wou++
                                }
                                wrapJobj.put(objKey, entry.value)
                                headerArray.put(wrapJobj)
                            }
                        }
                        if (headerArray.length() > 0) headerArray.toString() else ""
                    } else {
                        ""
                    }
                    // Reading responseCode can throw an IOException when no valid response
                    // arrived; that lands in the outer catch with data set to null.
                    requestUrlResponseCode = urlConnection!!.responseCode.toString()

                    if (200 == urlConnection!!.responseCode) {
                        // The suffix test needs a query string right after the extension:
                        // a/b.json?v=1 is read as plain text, a/b.json.gz?v=1 is gunzipped, and
                        // a/b.json without ? yields null.
                        if (url.indexOf(".json?") != -1) {
                            val sb = StringBuilder()
                            // Lines are joined without separators using the platform default
                            // charset, while the gzip branch names utf-8 explicitly; for JSON the
                            // dropped newlines do not change the parsed value.
                            BufferedReader(InputStreamReader(urlConnection!!.inputStream)).forEachLine {
                                sb.append(it)
                            }
                            requestUrlResponseData = sb.toString()
                        } else if (url.indexOf(".json.gz?") != -1) {
                            val gis = GZIPInputStream(
                                urlConnection!!.inputStream
                            )
                            val br = BufferedReader(
                                InputStreamReader(
                                    gis, "utf-8"
                                )
                            )

                            val sb = StringBuffer()
                            while (true) {
                                val tempStr = br.readLine()
                                if (tempStr == null) {
                                    break // ここでwhileを抜け出すことができる
                                }
                                sb.append(tempStr) // 文字列を追加
                            }

                            requestUrlResponseData = sb.toString()
                        } else {
                            // 意図的なリクエストでない場合エラー
                            requestUrlResponseData = null
                        }
                    } else {
                        requestUrlResponseData = null
                        requestUrlResponseCode = urlConnection!!.responseCode.toString()
                    }
                    try {
                        // A failure while disconnecting is swallowed, so a body that was already
                        // read is still returned.
                        urlConnection?.disconnect()
                    } catch (e: Exception) {
                        e.message
                    }
                }
            } catch (ee: Exception) {
                ee.message
                // Any exception discards partial data, but code and headers keep whatever was set
                // before the failure, so the history can show a 200 with no data.
                requestUrlResponseData = null
            } finally {
                // リクエスト履歴を保存する
                if (bool) {
                    jsonForHistory.put("request_response_code", requestUrlResponseCode);
                    // org.json's put removes the key when the value is null, so failed requests
                    // are logged with no request_response_data entry at all.
                    jsonForHistory.put("request_response_data", requestUrlResponseData);
                    jsonForHistory.put(
                        "request_response_headers",
                        requestUrlResponseHeaders
                    );
                    S3UrlFetcher.recordHistory(sharePreferenceAccessor, jsonForHistory);
                }
            }
            return requestUrlResponseData
        }


        private fun recordHistory(sharePreferenceAccessor: PP3CSharePreferenceAccessorIF, historyJson: JSONObject) {
            try {
                val itemToPut = historyJson.toString()

                // The history is one JSON array string under a fixed preference key; each call
                // reads it, appends one entry and writes the whole array back.
                val lastHistory = sharePreferenceAccessor.getString(
                    "debug.request_url_history",
                    null
                )
                var ja: JSONArray? = null
                // A missing or empty stored value starts a new array; a stored value that is not a
                // JSON array throws, the catch swallows it, and this entry is not saved.
                if (!TextUtils.isEmpty(lastHistory)) {
                    ja = JSONArray(lastHistory)
                } else {
                    ja = JSONArray()
                }
                ja!!.put(historyJson)

                sharePreferenceAccessor.putString(
                    "debug.request_url_history",
                    ja!!.toString()
                )
            } catch (ee: Exception) {
                ee.message
            }
        }

        fun openConnection3(
            url: String,
            header: ArrayList<Pair<String?, String>>
        ): HttpURLConnection? {
            try {
                // Firebase Performance Monitoring で計測する接続
                val connection =
                    FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection

                // Both timeouts are 60 seconds, so a stalled server can hold a pool thread for up
                // to a minute while connecting and up to a minute on each blocking read.
                connection.readTimeout = 60000
                connection.connectTimeout = 60000
                connection.requestMethod = "GET"

                try {
                    val userAgent = System.getProperty("http.agent")

                    // User-Agent is set only when the http.agent system property is non-empty;
                    // otherwise the connection's default is kept.
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent)
                    }
                } catch (ex: Exception) {
                    ex.message
                }

                for (one in header) {
                    // A pair with a null name throws here and the catch below turns the whole
                    // request into null; values are trimmed of leading and trailing spaces and
                    // control characters.
                    val k: String = one.first!!
                    val v: String = one.second
                    connection.setRequestProperty(k, v.trim { it <= ' ' })
                }

                val checkPropertyString = connection.requestProperties.toString()
                // The connection is made here, so DNS or socket failures surface as a null return
                // from this function rather than as exceptions in fetchWithHistory.
                connection.connect()
                return connection
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
            return null
        }
    }
}
