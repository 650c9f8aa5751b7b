/*
 * Runs one HTTP request on a shared thread pool and hands a GlossomAdsResponse back to a listener.
 * The caller sets the public fields and the listener, then calls load(), which submits the task
 * and, only if that succeeds, posts a watchdog on mHandler. doInBackground builds the response
 * through createResponse, writes a JSON body for POST or PUT, and lets a subclass read the reply
 * through task(). Failures are recorded in the response rather than thrown. The result reaches the
 * listener either through onPostExecute or through the watchdog's onTimeout, and deliverResult
 * nulls the listener after calling it, so whichever path comes second finds no listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.AsyncTask
import android.os.Handler
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPOutputStream
import org.json.JSONObject

/**
 * Only UTF-8 is supported.
 */
open class GlossomAdsLoader: AsyncTask<String, Void, GlossomAdsResponse>() {
    /**
     * For GET, createResponse appends "?" and the query to this field itself, so it holds the full
     * request URL once the task has run.
     */
    var mUrl: String? = null
    var mHttpMethod: HttpMethod? = null
    /**
     * For POST and PUT, the first non-empty of mParams, mParamsString and mJsonObject becomes the
     * JSON body; for GET, mParams or mParamsString becomes the query string.
     */
    var mParams: HashMap<String, String>? = null
    var mParamsString: String? = null
    var mJsonObject: JSONObject? = null
    /**
     * Passed straight to HttpURLConnection, which reads it as milliseconds and treats 0 as no
     * limit; it stays 0 until clear() sets it to 15000.
     */
    var mReadTimeout = 0
    var mConnectionTimeout = 0
    /**
     * Only EVENT_BODY_GZIP changes behaviour; any other value sends the body uncompressed.
     */
    var mBodyCompression = 0

    var mListener: OnLoaderFinishListener? = null
    /**
     * Runs the watchdog; when null, scheduleTimeout and cancelTimeout do nothing.
     */
    var mHandler: Handler? = null
    private var mStartTime: Long = 0
    private var mContentSize: Long = 0
    private var mTimeoutRunnable: Runnable? = null
    private var mConnection: HttpURLConnection? = null
    private var mReader: BufferedReader? = null
    /**
     * Kept so the watchdog can mark and deliver the same response object the background thread is
     * filling; deliverResult clears it.
     */
    private var mResponse: GlossomAdsResponse? = null
    private val mZoneId = ""
    private val mAdId = ""

    /**
     * Specify a [OnLoaderFinishListener] to call back
     *
     * @param listener Callback
     */
    fun setOnLoaderFinishListener(listener: OnLoaderFinishListener?) {
        mListener = listener
    }

    /**
     * Name of http method
     *
     * @return method
     */
    private val methodName : String
        get() {
            return when (mHttpMethod) {
                HttpMethod.GET -> "GET"
                HttpMethod.POST -> "POST"
                HttpMethod.PUT -> "PUT"
                HttpMethod.DELETE -> "DELETE"
                else -> ""
            }
        }

    /**
     * This method is in the Background Thread
     */
    override fun doInBackground(vararg param: String?): GlossomAdsResponse {
        mStartTime = System.currentTimeMillis()

        // Must run before URL(mUrl), because it appends the GET query to mUrl.
        val response = createResponse()
        mResponse = response
        try {
            val url = URL(mUrl)
            // A connection that is not an HttpURLConnection becomes null here, so the setup,
            // connect and write steps are skipped and task() receives null.
            mConnection = (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection) as? HttpURLConnection
            var jsonInString: String? = null
            var body: ByteArray? = null
            mConnection?.apply {
                setReadTimeout(mReadTimeout)
                setConnectTimeout(mConnectionTimeout)
                setDoInput(true)
                setRequestMethod(methodName)
                setInstanceFollowRedirects(true)

                if (mHttpMethod == HttpMethod.POST || mHttpMethod == HttpMethod.PUT) {
                    setDoOutput(true)
                    setUseCaches(false)
                    setRequestProperty("Content-Type", "application/json")
                    if (mParams != null && !mParams!!.isEmpty()) {
                        jsonInString = GlossomAdsUtils.getJsonString(mParams)
                    } else if (!mParamsString.isNullOrBlank()) {
                        jsonInString = mParamsString.toString()
                    } else if (mJsonObject != null) {
                        jsonInString = mJsonObject.toString()
                    }

                    // The fixed length must equal the number of bytes written after connect; if
                    // gzip returns null the length is 0.
                    if (jsonInString != null && !jsonInString.isNullOrBlank()) {
                        if (mBodyCompression == EVENT_BODY_GZIP) {
                            body = gzipParams(jsonInString)
                            setRequestProperty("Content-Encoding", "gzip")
                            setFixedLengthStreamingMode(body?.size ?: 0)
                        } else {
                            body = jsonInString!!.toByteArray()
                            setFixedLengthStreamingMode(body!!.size)
                        }
                    } else {
                        // A POST or PUT with no usable body data still declares a zero-length
                        // body.
                        setFixedLengthStreamingMode(0)
                    }
                }
            }

            // Checked before any network traffic; the finally block still closes the connection.
            if (isCancelled) {
                return response
            }
            // When offline, no connection is opened and the response keeps success false with code
            // 503.
            if (GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())) {
                mConnection?.connect()
                if (mHttpMethod == HttpMethod.POST || mHttpMethod == HttpMethod.PUT) {
                    if (jsonInString != null && !jsonInString.isNullOrBlank()) {
                        // The body can only be written after connect; gzip sends the compressed
                        // bytes, otherwise the JSON text is printed.
                        PrintStream(mConnection!!.outputStream).apply {
                            if (mBodyCompression == EVENT_BODY_GZIP) {
                                write(body)
                            } else {
                                print(jsonInString)
                            }
                            flush()
                            close()
                        }
                    }
                }

                if (isCancelled) {
                    return response
                }

                // The base task() does nothing, so without a subclass success stays false and
                // responseCode stays -1.
                task(mConnection, response, jsonInString)
                // Content-Length is -1 when unknown; onPostExecute clamps negatives to 0.
                response.downloadedSize = mConnection?.contentLength ?: 0
            } else {
                response.success = false
                response.responseCode = RESPONSE_CODE_OFFLINE

                response.errorMessage = "network is offline"
            }
        } catch (e: SocketTimeoutException) {
            // Reached when the connect or read timeout expires; success stays false, as set in
            // createResponse.
            response.timeout = true

            response.errorMessage = "network is timeout"
        } catch (e: StackOverflowError) {

            // Errors are caught so doInBackground always returns a response; the message may be
            // empty.
            response.errorMessage = e.message ?: ""
        } catch (e: OutOfMemoryError) {

            response.errorMessage = e.message ?: ""
        } catch (e: Exception) {
            // The stack trace is stored first, then replaced by the HTTP code and the error-stream
            // body when they can be read; if reading them throws, the message becomes that second
            // trace.
            response.errorMessage = GlossomAdsUtils.printStackTrace(e)

            mConnection?.apply {
                try {
                    response.downloadedSize = contentLength
                    response.responseCode = responseCode
                    mReader = BufferedReader(InputStreamReader(errorStream))
                    val sb = StringBuilder()
                    var line: String?
                    while ((mReader!!.readLine().also { line = it }) != null) {
                        sb.append(line)
                    }
                    response.errorMessage = sb.toString()
                } catch (ee: Exception) {
                    response.errorMessage = GlossomAdsUtils.printStackTrace(ee)
                }
            }
        } finally {
            // Runs on every path, including the early returns after cancellation.
            closeConnection()
        }
        return response
    }

    /**
     * Removes a pending watchdog so it cannot fire after a result has been delivered.
     */
    private fun cancelTimeout() {
        if (mTimeoutRunnable != null && mHandler != null) {
            mHandler!!.removeCallbacks(mTimeoutRunnable!!)
        }
        mTimeoutRunnable = null
    }

    @Synchronized
    private fun scheduleTimeout() {
        if (mTimeoutRunnable == null) {
            mTimeoutRunnable = Runnable { onTimeout(this@GlossomAdsLoader) }
        }

        if (mTimeoutRunnable != null && mHandler != null) {
            mHandler!!.removeCallbacks(mTimeoutRunnable!!)
            mHandler!!.postDelayed(mTimeoutRunnable!!, FORCE_TIMEOUT_SEC)
        }
    }

    fun cancel() {
        // Only a RUNNING task is cancelled. Cancelling leads to onCancelled instead of
        // onPostExecute, and clear() nulls the listener, so the watchdog later delivers nothing.
        if (isRunning()) {
            cancel(true)
        }
    }

    fun load(): Boolean {
        // Returns false when the executor rejects the task or the task was already started, and
        // then no watchdog is posted.
        val executeOnExecutor = Companion.executeOnExecutor(this)
        if (executeOnExecutor) {
            scheduleTimeout()
        }
        return executeOnExecutor
    }

    /**
     * This method is in the UI Thread
     */
    override fun onPostExecute(response: GlossomAdsResponse) {
        // Elapsed time in seconds, e.g. 1500 ms gives 1.5.
        response.setElapsedTime((System.currentTimeMillis() - mStartTime) / 1000.0f)
        if (response.downloadedSize < 0) {
            response.downloadedSize = 0
        }
        if (response.downloadedSize > 0) {
            // Megabytes (10^6 bytes) per second, e.g. 2,000,000 bytes over 0.5 s gives 1/0.5 × 2 =
            // 4.0.
            response.speed = 1.0f / response.elapsedTime * (response.downloadedSize / 1000.0f / 1000.0f)
        }
        deliverResult(response)
    }

    /**
     * This method is in the UI Thread
     */
    override fun onCancelled() {
        clear()
    }

    /**
     * Resets the request fields and restores both timeouts to 15000 ms; mHandler and
     * mBodyCompression keep their values.
     */
    fun clear() {
        mListener = null
        mUrl = null
        mHttpMethod = null
        mParamsString = null
        mParams = null
        mJsonObject = null
        mReadTimeout = DEFAULT_READ_TIMEOUT_SEC
        mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT_SEC
    }

    private fun isRunning(): Boolean {
        return AsyncTask.Status.RUNNING == status
    }

    @Synchronized
    private fun deliverResult(response: GlossomAdsResponse) {
        mListener?.finishLoad(response)

        mListener = null
        mJsonObject = null
        if (mParams != null) {
            mParams!!.clear()
        }
        mParams = null
        mResponse = null

        cancelTimeout()
    }

    interface OnLoaderFinishListener {
        fun finishLoad(response: GlossomAdsResponse?)
    }

    /**
     * Exists for child to override it. Do nothing here
     *
     * @param conn [HttpURLConnection]
     * @param response [GlossomAdsResponse]
     * @param paramString Parameters
     * @throws IOException [IOException]
     */
    @Throws(IOException::class)
    open fun task(conn: HttpURLConnection?, response: GlossomAdsResponse?, paramString: String?) { }

    /**
     * Called from the background thread's finally block and from the watchdog's thread; any
     * exception is ignored.
     */
    private fun closeConnection() {
        try {
            GlossomAdsUtils.close(mReader)
            mReader = null
            mConnection?.disconnect()
            mConnection = null
        } catch (e: Exception) {

        }
    }

    /**
     * Fills the defaults: success false and code -1. For GET with params {a=1}, mUrl "base"
     * becomes "base?a=1".
     */
    private fun createResponse(): GlossomAdsResponse {
        val response = GlossomAdsResponse()

        response.contentSize = mContentSize.toInt()

        response.zoneId = mZoneId
        response.adId = mAdId
        response.success = false
        response.responseCode = RESPONSE_CODE_UNKNOWN

        if (mHttpMethod == HttpMethod.GET) {
            if (mParams != null && !mParams!!.isEmpty()) {
                mUrl += "?" + getParameterString(mParams)
            } else if (mParamsString != null && !mParamsString.isNullOrBlank()) {
                mUrl += "?" + mParamsString.toString()
            }
        }

        response.requestUrl = mUrl

        return response
    }

    enum class HttpMethod {
        GET, POST, PUT, DELETE
    }

    companion object {
        const val DEFAULT_READ_TIMEOUT_SEC = 15000
        const val DEFAULT_CONNECTION_TIMEOUT_SEC = 15000
        const val EVENT_BODY_UNCOMPRESSED = 0
        const val EVENT_BODY_GZIP = 1
        /**
         * Code recorded when no network is detected; no request is sent in that case.
         */
        const val RESPONSE_CODE_OFFLINE = 503
        const val RESPONSE_CODE_UNKNOWN = -1

        /**
         * Watchdog delay in milliseconds, separate from the connect and read timeouts.
         */
        const val FORCE_TIMEOUT_SEC = 45000L

        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        /**
         * Core size equals maximum size, e.g. 5 threads on 4 CPUs. Extra tasks wait in a queue of
         * 1000, and beyond that execution is rejected.
         */
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAXIMUM_POOL_SIZE = CORE_POOL_SIZE
        private const val threadName = "glossom_ads_loader_thread_name"
        private var sharedExecutor: ThreadPoolExecutor? = null

        private fun onTimeout(loader: GlossomAdsLoader) {
            // Acts only while a listener is set. Closing the connection from this thread makes a
            // blocked background read fail, and the response it delivers is marked as timed out.
            if (loader.mListener != null) {
                loader.closeConnection()
                val response = loader.mResponse ?: loader.createResponse()
                response.timeout = true
                response.success = false
                response.errorMessage = "network is timeout"
                loader.deliverResult(response)
            }
        }

        @JvmStatic
        fun executeOnExecutor(loader: GlossomAdsLoader): Boolean {
            try {
                // Any exception, such as a rejection or an illegal task state, is reported as
                // false.
                loader.executeOnExecutor(obtainExecutor())
            } catch (e: Exception) {
                return false
            }
            return true
        }

        private fun obtainExecutor(): ThreadPoolExecutor? {
            // Created on first use and shared by every loader.
            if (sharedExecutor == null) {
                sharedExecutor = ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
                        LinkedBlockingQueue(1000))
            }
            return sharedExecutor
        }

        /**
         * Keys are appended as-is and values are form-encoded in UTF-8, e.g. {q="a b"} gives
         * "q=a+b". The order follows HashMap iteration, and null or empty input returns null.
         */
        fun getParameterString(params: HashMap<String, String>?): String? {
            if (params == null || params.isEmpty()) {
                return null
            }

            val sb = StringBuilder()
            try {
                var start = true
                for (it in params.keys) {
                    val value = params[it]
                    if (start) {
                        start = false
                    } else {
                        sb.append("&")
                    }
                    sb.append(it)
                    sb.append("=")
                    sb.append(URLEncoder.encode(value, "UTF-8"))
                }
            } catch (e: UnsupportedEncodingException) {
                LogUtil.e("adfurikun", "*****error is " + e.message)
            }

            return sb.toString()
        }

        /**
         * Closing the gzip stream before reading the buffer writes the gzip trailer. Blank input
         * or any exception returns null.
         */
        private fun gzipParams(params: String?) : ByteArray? {
            try {
                if (params == null || params.isNullOrBlank()) {
                    return null
                }

                ByteArrayOutputStream().let {
                    GZIPOutputStream(it).apply {
                        write(params.toByteArray())
                        close()
                    }
                    return it.toByteArray()
                }
            } catch (ex: Exception) {

            }
            return null
        }
    }
}
