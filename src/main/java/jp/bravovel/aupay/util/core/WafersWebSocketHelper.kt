/*
 * Keeps at most one WebSocket session to a gateway, tied to a one-time code and serial number, and
 * passes QR settlement data received over it to a callback. connect on the singleton keeps an
 * existing session for the same code pair and otherwise tears the old one down. It then builds a
 * WafersSocket, whose init opens the socket straight away with a bearer token in the Authorization
 * header. After each open the socket sends one pay-id message; an "xml" message that parses into a
 * QrSettlementInfoModel goes to recvQuicheMessage, and any other frame closes the socket. Failures
 * schedule delayed reconnects on an IO coroutine until the retry budget runs out or disconnect is
 * called.
 */
package jp.bravovel.aupay.util.core

import jp.zenrador.myponta.common.ServerSetting
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.ui.home.parser.QrSettlementInfoParser
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.helper.DateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

object WafersWebSocketHelper {
    const val DEFAULT_RETRY_COUNT = 10
    const val DEFAULT_RETRY_INTERVAL = 3L
    const val DEFAULT_TIMEOUT = 5L
    const val DEFAULT_PING_INTERVAL = 3L

    /**
     * The live session, written only by connect and disconnect; connectedOneTimeCode and
     * connectedPaySerNo hold its code pair and are cleared with it.
     */
    private var wafers: WafersSocket? = null
    private var connectedOneTimeCode: String? = null
    private  var connectedPaySerNo: String? = null

    /**
     * OkHttp calls listener methods on its own reader thread, so recvQuicheMessage runs there and
     * not on the main thread.
     */
    interface WebSocketCallback {
        fun showWebSocketStatus(status: String, option: String)

        fun recvQuicheMessage(qrSettlementInfo: QrSettlementInfoModel)
    }

    /**
     * connect
     *
     * @param oneTimeCode pay_idの生成に使うoneTimeCode
     * @param serNo pay_idの生成に使うserNo
     * @param wafersCode APIトークンの生成に使うWafersCode
     * @param retryCount　WafersSocketのRetryをする回数
     * @param retryInterval WafersSocketのリトライの間隔（s）
     * @param pingInterval WafersSocketのping送信（s）
     * @param callback WafersSocketに対するCallback
     * @param connectTimeout WafersSocketのconnect実行時のタイムアウト(s)
     *
     */
    fun connect(
        oneTimeCode: String,
        serNo: String?,
        wafersCode: String,
        retryCount: Int,
        retryInterval: Long,
        pingInterval: Long,
        callback: WebSocketCallback,
        connectTimeout: Long,
    ) {
        // runCatching swallows any exception from disconnect or from building the socket; in that
        // case wafers stays null, so a repeated call with the same codes is not skipped by the
        // check below.
        runCatching {
            Timber.d("[WafersManager] connect() oneTimeCode_$oneTimeCode serNo_$serNo retryCount_$retryCount retryInterval_$retryInterval pingInterval_$pingInterval")
            // A null serNo matches a stored null. A repeat call for the same pair keeps the old
            // session and its old callback, even if the other arguments differ.
            if (wafers != null && connectedOneTimeCode == oneTimeCode && connectedPaySerNo == serNo) {
                // 既に接続済みなので終了させない
                Timber.d("requested oneTimeCode and paySerNo was already connected")
                return
            }

            // The previous socket is cancelled and its job stopped before the fields are
            // overwritten, so it cannot keep retrying alongside the new one.
            disconnect()
            connectedOneTimeCode = oneTimeCode
            connectedPaySerNo = serNo
            Timber.d("[WafersManager] connect() retryCount_$retryCount retryInterval_$retryInterval connectTimeout_$connectTimeout")
            // Construction itself starts the first connection attempt through the init block.
            wafers = WafersSocket(
                oneTimeCode = oneTimeCode,
                serNo = serNo,
                wafersCode = wafersCode,
                retryCount = retryCount,
                retryInterval = retryInterval,
                pingInterval = pingInterval,
                callback = callback,
                connectTimeout = connectTimeout,
            )
        }
    }

    /**
     * disconnect
     *
     */
    fun disconnect() {
        Timber.d("[WafersManager] disconnect")
        connectedOneTimeCode = null
        connectedPaySerNo = null
        wafers?.disconnect()
        wafers = null
    }

    /**
     * @param oneTimeCode pay_idの生成に使うoneTimeCode
     * @param serNo pay_idの生成に使うserNo
     * @param wafersCode APIトークンの生成に使うWafersCode
     * @param retryCount　WafersSocketのRetryをする回数
     * @param retryInterval WafersSocketのリトライの間隔（s）
     * @param pingInterval WafersSocketのping送信（s）
     * @param callback WafersSocketに対するCallback
     * @param connectTimeout WafersSocketのconnect実行時のタイムアウト(s)
     */
    class WafersSocket(
        val oneTimeCode: String,
        val serNo: String?,
        val wafersCode: String,
        val retryCount: Int,
        val retryInterval: Long,
        val pingInterval: Long,
        val callback: WebSocketCallback,
        val connectTimeout: Long,
    ) : CoroutineScope {
        /**
         * Built on first use in init; OkHttp's own connection retry is off, so every retry goes
         * through shouldRetry and reconnect. The ping interval lets OkHttp fail the socket when
         * pongs stop.
         */
        private val client by lazy {
            OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .pingInterval(pingInterval, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build()
        }
        private val moshiAdapter by lazy {
            val moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory()).build()
            moshi.adapter(Message::class.java)
        }
        /**
         * Set only by disconnect; once true, shouldRetry refuses every further reconnect.
         */
        private var isForceClose: Boolean = false
        /**
         * Counts reconnect attempts since the last successful open.
         */
        private var reconnectCount = 0
        /**
         * Cancelling this job in disconnect cancels pending reconnect coroutines, which run on
         * Dispatchers.IO.
         */
        private val job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job

        private var socket: WebSocket? = null

        init {
            val request = createRequest()
            socket = client.newWebSocket(request, webSocketCallback())
        }

        /**
         * Appends wafersCode to the current time text from DateHelper.getNow, Base64-encodes the
         * bytes and prefixes "Bearer ". Each request, reconnects included, therefore carries a
         * freshly timed token.
         */
        private fun createApiToken(): String {
            Timber.d("$LOG_TAG createApiToken")

            val data =
                ("${DateHelper.getNow()}$wafersCode").toByteArray()

            val encodeCode = ConcealmentComponent.toBase64(data)

            return "$SCHEME_KEY_BEARER $encodeCode"
        }

        /**
         * The value is the seven characters at indexes 8 to 14 of oneTimeCode followed by serNo.
         * For example, "ABCDEFGHIJKLMNOPQRST" with "99" gives "IJKLMNO99", and a code shorter than
         * 15 characters sends an empty value.
         */
        private fun createPayId(): String {
            Timber.d("$LOG_TAG createPayId")
            // 決済のリクエスト

            val messageValue = if (oneTimeCode.length >= 15) {
                "${oneTimeCode.substring(8, 15)}${serNo}"
            } else {
                ""
            }
            // Sent as JSON with action "payid"; if Moshi throws, an empty string is sent instead.
            return toJson(Message(Action.PAY_ID.type, messageValue)) ?: ""
        }

        private fun createRequest(): Request {
            Timber.d("$LOG_TAG createRequest")

            return Request.Builder()
                .url(ServerSetting.url("wss://socket-gateway.example"))
                .addHeader(HEADER_KEY_AUTHORIZATION, createApiToken())
                .build()
        }

        /**
         * Returns null for malformed JSON or a missing action, which makes onMessage close the
         * socket.
         */
        private fun fromJson(json: String): Message? {
            return runCatching {
                moshiAdapter.fromJson(json)
            }.getOrNull()
        }

        /**
         * Waits retryInterval seconds (3 gives 3000 ms) before opening a new socket with a new
         * token. If disconnect cancels the job during the wait, delay throws and no socket is
         * opened.
         */
        private suspend fun reconnect() {
            delay(retryInterval * 1000)
            val request = createRequest()
            socket =
                client.newWebSocket(request, webSocketCallback())
            reconnectCount++
        }

        private fun shouldRetry(): Boolean {
            Timber.d("$LOG_TAG shouldRetry retryCount_$retryCount,connectCount_$reconnectCount")
            // With retryCount 10, attempts are allowed while reconnectCount is 0 through 9, which
            // gives ten in a row. onOpen resets the count, and a retryCount of 0 disables retries.
            return !isForceClose && retryCount > reconnectCount
        }

        private fun toJson(message: Message): String? {
            return runCatching {
                moshiAdapter.toJson(message)
            }.getOrNull()
        }

        private fun webSocketCallback(): WebSocketListener {
            return object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    Timber.d("$LOG_TAG onMessage text_$text")
                    val message = fromJson(text)
                    // Only an "xml" message with a value that the parser accepts returns early and
                    // keeps the socket open; every other text falls through to the close below.
                    if(message != null && message.value != null) {
                        when (message.action) {
                            Action.XML.type -> {
                                // QuicheMessage（QR決済情報）を受け取った場合
                                val quicheMessage = message.value
                                val receiveModel = QrSettlementInfoParser().parse(quicheMessage)
                                if (receiveModel != null) {
                                    callback.recvQuicheMessage(receiveModel)
                                    return
                                } else {
                                    Timber.d("Wafers get Nothing")
                                }
                            }
                            else -> {
                            }
                        }
                    }

                    //　以降、不要なので切断
                    webSocket.close(CloseType.NORMAL.statusCode, null)
                }

                /**
                 * Binary frames are never used, so one closes the session; a normal close ends in
                 * onClosed, not onFailure, so no reconnect follows.
                 */
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    Timber.d("$LOG_TAG onMessage bytes_$bytes")
                    super.onMessage(webSocket, bytes)

                    webSocket.close(CloseType.NORMAL.statusCode, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    Timber.d("$LOG_TAG onClosed")
                }

                /**
                 * Answers a server-initiated close to finish the handshake; this path never
                 * retries, because only onFailure schedules reconnects.
                 */
                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosing(webSocket, code, reason)
                    Timber.d("$LOG_TAG onClosing code_$code reason_$reason")

                    webSocket.close(CloseType.NORMAL.statusCode, null)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    super.onFailure(webSocket, t, response)
                    Timber.d("$LOG_TAG onFailure response_${response?.body} Throwable_${t.localizedMessage}")
                    // The coroutine is launched in this socket's own scope, so cancelling the job
                    // stops it before it opens a new socket.
                    if (shouldRetry()) {
                        runCatching {
                            launch {
                                reconnect()
                            }
                        }
                    }
                }

                /**
                 * Runs on every open, reconnects included, so pay-id is sent again on each new
                 * socket, and the retry budget is renewed.
                 */
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    Timber.d("$LOG_TAG onOpen")

                    // 接続が確立された後に一度のみpay_idを送信
                    webSocket.send(createPayId())
                    reconnectCount = 0
                }
            }
        }

        /**
         * disconnect
         *
         */
        fun disconnect() {
            // The socket is cancelled at once, with no close handshake, and isForceClose stops
            // later retries.
            runCatching {
                Timber.d("$LOG_TAG disconnect")
                socket?.cancel()
                job.cancel()
                isForceClose = true
            }
        }

        /**
         * The wire shape of every frame; value defaults to null so that a message without one
         * still deserializes.
         */
        data class Message(
            val action: String,
            val value: String? = null
        )

        /**
         * type holds the text that appears in the action field on the wire.
         */
        enum class Action(val type: String) {
            XML("xml"),
            PAY_ID("payid")
        }

        enum class CloseType(val statusCode: Int) {
            NORMAL(1000)
        }

        companion object {
            private const val LOG_TAG = "WafersSocket"
            private const val HEADER_KEY_AUTHORIZATION = "Authorization"
            private const val SCHEME_KEY_BEARER = "Bearer"
        }
    }
}
