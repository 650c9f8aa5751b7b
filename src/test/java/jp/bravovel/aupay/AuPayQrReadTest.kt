/*
 * Drives the module's remote QR-read data source against a local HTTP stub and checks both what it
 * sends and how it maps the replies. Each test queues canned replies in Backend, whose thread
 * answers them in order and records every request's headers and decoded form. setUp points the
 * module at that stub, starts the SDK with a no-op callback, sets an auth token and fetches the
 * data source from Koin. A reply with API status 001010 makes the client resend the same form with
 * a hash recomputed from the server's Date header, and the tests check that it resends only once.
 */
package jp.bravovel.aupay

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.util.AuPayFacade
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/** The payment QR read against the SDK back end: the signed form it posts, the hash retry, and how answers map. */
@RunWith(RobolectricTestRunner::class)
class AuPayQrReadTest {

    /** A one-connection-per-request HTTP server on 127.0.0.1 (the API asks for Connection: close). */
    private class Backend {
        /**
         * Each entry pairs the lower-cased request headers with the URL-decoded form fields; the
         * server thread adds entries under the list's lock.
         */
        val requests = mutableListOf<Pair<Map<String, String>, Map<String, String>>>()
        /**
         * Replies are taken first in, first out, one per request, so a test must queue as many as
         * the client will send; with none left, removeFirst throws, runCatching swallows it and
         * the connection closes unanswered.
         */
        val answers = ArrayDeque<Triple<Int, String, String>>() // code, X-API-Status, body
        /**
         * Port 0 asks for any free port, later read through localPort, and the loopback bind keeps
         * the stub off other interfaces.
         */
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

        init {
            Thread {
                // runCatching keeps the loop serving after a failed exchange; once tearDown closes
                // the socket, accept throws and the isClosed check ends the thread.
                while (!socket.isClosed) runCatching {
                    socket.accept().use { s ->
                        val input = s.getInputStream().bufferedReader()
                        // The request line is read and dropped, so the method and path are never
                        // checked.
                        input.readLine()
                        val headers = generateSequence { input.readLine()?.takeIf { it.isNotEmpty() } }
                            .associate { it.substringBefore(":").lowercase() to it.substringAfter(":").trim() }
                        // The body is read by its Content-Length; a form-encoded body is ASCII, so
                        // its byte count equals its char count.
                        val body = CharArray(headers["content-length"]?.toInt() ?: 0).also { input.read(it) }.concatToString()
                        val form = body.split("&").filter { it.isNotEmpty() }.associate {
                            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                        }
                        synchronized(requests) { requests.add(headers to form) }
                        val (code, status, json) = answers.removeFirst()
                        // The fixed Date header is what the client hashes on its resend, and
                        // Content-Length counts the JSON's bytes, not its chars.
                        s.getOutputStream().write(("HTTP/1.1 $code X\r\nX-API-Status: $status\r\nDate: Mon, 05 Feb 2024 10:15:00 GMT\r\n" +
                            "Content-Type: application/json\r\nContent-Length: ${json.toByteArray().size}\r\nConnection: close\r\n\r\n$json").toByteArray())
                    }
                }
            }.apply { isDaemon = true }.start()
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val backend = Backend()
    private lateinit var source: ReadQrCodeDataSource

    @Before
    fun setUp() {
        // Sends the module's server calls to the stub's port.
        System.setProperty("myponta.server", "http://127.0.0.1:${backend.socket.localPort}")
        val callback = object : AuPayFacade.AuPayCallback {
            override fun handleMessage(message: AuPayFacade.AuPayMessage) {}
            override fun refreshAuthToken(unit: AuPayFacade.RetryHandler?) {}
        }
        // If initSDK reports failure and no Koin container is running, the container is started
        // directly so the get below can resolve.
        if (!AuPayFacade.initSDK(app, callback) && GlobalContext.getOrNull() == null) AuPayApplication.initSDKApplication(app)
        // This token is what the form later carries as vtkt.
        assertTrue(AuPayFacade.setAuthToken("vtkt-1", null))
        source = object : KoinComponent {}.get(named("ReadQrCodeRemoteDataSource"))
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next setUp start a fresh container, and closing the socket ends
        // the server thread.
        stopKoin()
        backend.socket.close()
        System.clearProperty("myponta.server")
    }

    /**
     * Lower-case hex of the SHA-256 of the text's bytes, the form requestHash takes.
     */
    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun read() = runBlocking { source.readQrCode(ReadQrCodeRequest("https://qr.example/pay?x=1", null, "1")) }

    /**
     * Returns the success data, or fails the test with the error's exception as its cause; any
     * result other than Success or Error would throw ClassCastException.
     */
    private fun Result<ReadQrCodeModel>.model() = (this as? Result.Success)?.data ?: throw AssertionError(toString(), (this as Result.Error).exception)

    @Test
    fun signedFormIsResentWithTheServerDateAndTheAnswerMapped() {
        // The first reply rejects the hash with an empty body, so the client must send again; the
        // second carries the answer mapped below.
        backend.answers.add(Triple(200, "001010", ""))
        backend.answers.add(Triple(200, "000000", """{"createDate":"20240205191500","codeisyif":{"httpResCd":200,"resultCd":"0"},
            "quicheif":{"httpResCd":200,"resultCd":"QCH10000","merchantId":"m1","merchantName":"M","storeId":"s1",
            "storeName":"Store A","payAmt":0,"onetmQrCd":"otc-9","procNo":"p-7"},"url":"https://qr.example/r","callBackUrl":null}"""))

        val model = read().model()

        // One original request and one resend, no more.
        assertEquals(2, backend.requests.size)
        val (headers, first) = backend.requests[0]
        assertTrue(headers["user-agent"]!!.startsWith("auPaySDK(android)_") && headers["user-agent"]!!.endsWith(" 1.3.0 PaySdkExp/1"))
        assertEquals(mapOf("qrCd" to "https://qr.example/pay?x=1", "getPaySdkLogicalCouponFlg" to "1", "vtkt" to "vtkt-1",
            "auid" to "", "outputType" to "2", "requestCode" to "<REQUEST_CODE>"), first - "requestHash")
        val jst = SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }
        val now = System.currentTimeMillis()
        // The first hash uses the device clock in JST to the minute; both the current and the
        // previous minute are accepted because the minute may roll over between sending and this
        // check.
        assertTrue(first["requestHash"] in listOf(now, now - 60_000).map { sha256("<REQUEST_HASH_SALT>" + jst.format(Date(it))) })
        // The resend differs only in the hash, now over the server's Date (10:15 GMT = 19:15 JST).
        val second = backend.requests[1].second
        assertEquals(first - "requestHash", second - "requestHash")
        assertEquals(sha256("<REQUEST_HASH_SALT>202402051915"), second["requestHash"])

        assertEquals(listOf("Store A", "p-7", "otc-9", "https://qr.example/r"), listOf(model.storeName, model.procNo, model.oneTimeCode, model.url))
        assertTrue(model.resultsSuccess)
        assertTrue(model.isStaticPayAmount) // payAmt 0: the user enters the amount
        assertFalse(model.isStaticTotalAmount)
    }

    @Test
    fun apiStatusesMapToTheirResults() {
        // Five replies for four reads: one each for the first three, and two for the last, which
        // is rejected twice.
        backend.answers.add(Triple(200, "460507", ""))
        backend.answers.add(Triple(200, "110399", ""))
        backend.answers.add(Triple(503, "", ""))
        backend.answers.add(Triple(200, "001010", ""))
        backend.answers.add(Triple(200, "001010", ""))

        // Not a payment QR: a result, not an error, so the screen can say so.
        assertFalse(read().model().resultsSuccess)
        // Status 110399 becomes an auth-token error.
        assertEquals("AuthToken is InValid", (read() as Result.Error).exception.message)
        // A non-200 HTTP code becomes an error naming that code, whatever the API status.
        assertEquals("HTTP status code: 503", (read() as Result.Error).exception.message)
        // A second hash rejection stops after one resend.
        assertEquals("invalid date", (read() as Result.Error).exception.message)
        // 1 + 1 + 1 + 2 = 5 requests, the last read adding just its one resend.
        assertEquals(5, backend.requests.size)
    }
}
