/*
 * Reads an HTTP response body into a GlossomAdsResponse. The constructors only store the request
 * settings. task takes an already opened connection, decompresses gzip content when needed, joins
 * the body into a string, and records the status code. Success is marked only for HTTP 200.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.zip.GZIPInputStream

class GlossomAdsDataLoader : GlossomAdsLoader {
    /**
     * @param handler           Handlerオブジェクト
     * @param listener          GlossomAdsLoader.OnLoaderFinishListenerオブジェクト
     * @param url               URL文字列
     * @param method            メソッド(POST or GET)
     * @param readTimeout       読み込みタイムアウト時間
     * @param connectionTimeout 接続タイムアウト時間
     * @param bodyCompression   ボディーの圧縮形式
     */
    constructor(handler: Handler?, listener: OnLoaderFinishListener?, url: String?, method: HttpMethod,
                readTimeout: Int = 15000, connectionTimeout: Int = 15000,
                bodyCompression: Int = 0) {
        // Both timeouts default to 15000 and bodyCompression to 0. Unlike the other constructor,
        // this one leaves mParamsString, mParams and mJsonObject unassigned.
        this.mHandler = handler
        this.mListener = listener
        this.mUrl = url
        mHttpMethod = method
        this.mReadTimeout = readTimeout
        this.mConnectionTimeout = connectionTimeout
        this.mBodyCompression = bodyCompression
    }

    /**
     * @param handler           Handlerオブジェクト
     * @param listener          GlossomAdsLoader.OnLoaderFinishListenerオブジェクト
     * @param url               URL文字列
     * @param method            メソッド(POST or GET)
     * @param paramsString      POSTパラメータ(クエリー文字列)
     * @param readTimeout       読み込みタイムアウト時間
     * @param connectionTimeout 接続タイムアウト時間
     * @param bodyCompression   ボディーの圧縮形式
     */
    constructor(handler: Handler?, listener: OnLoaderFinishListener?, url: String?, method: HttpMethod,
                paramsString: String?, readTimeout: Int = 15000, connectionTimeout: Int = 15000,
                bodyCompression: Int = 0) {
        this.mHandler = handler
        this.mListener = listener
        this.mUrl = url
        mHttpMethod = method
        this.mParamsString = paramsString
        // Clears mParams and mJsonObject, so paramsString is the only parameter value this
        // constructor sets.
        mParams = null
        mJsonObject = null
        this.mReadTimeout = readTimeout
        this.mConnectionTimeout = connectionTimeout
        this.mBodyCompression = bodyCompression
    }

    /**
     * Any IOException from reading reaches the caller, but the finally block still runs first.
     */
    @Throws(IOException::class)
    override fun task(connection: HttpURLConnection?, response: GlossomAdsResponse?, paramString: String?) {
        var bufferedReader: BufferedReader? = null
        try {
            // When the connection is null nothing is read and the response is left unchanged.
            if (connection != null) {
                // gzip 指定のレスポンスは展開して読み込む
                val inputStream = if ((connection.contentType != null)) {
                    // The check is a substring match on Content-Type, so any type string that
                    // contains "gzip" is unzipped.
                    if (connection.contentType.contains("gzip")) {
                        GZIPInputStream(connection.inputStream)
                    } else {
                        connection.inputStream
                    }
                } else {
                    connection.inputStream
                }
                // The input gets a 5 * 1024 = 5120 byte buffer and is decoded as UTF-8.
                bufferedReader = BufferedReader(
                        InputStreamReader(BufferedInputStream(inputStream, 5 * 1024), "UTF-8"))
                val outSb = StringBuilder()
                var currentStr: String?
                while (bufferedReader.readLine().also { currentStr = it } != null) {
                    outSb.append(currentStr)
                }
                response?.data = outSb.toString()
                response?.responseCode = connection.responseCode
                // Only exactly 200 sets success; a status such as 204 leaves success at whatever
                // value it already had.
                if (response?.responseCode == HttpURLConnection.HTTP_OK) {
                    response.success = true
                }
            }
        } finally {
            // Runs on both normal and exception paths, so the reader is released even when reading
            // fails.
            GlossomAdsUtils.close(bufferedReader)
        }
    }
}
