/*
 * Runs SendLogTask against a local HttpServer and checks the batches it POSTs, the PPAUTH header
 * on each, and what it leaves in the database and preferences. setUp points the SDK at the server,
 * sets a batch size of 3 through remote config, stores five logs and marks an earlier failure.
 * send then runs the task on a worker thread while the test thread drains the main looper. An
 * accepted send empties the store and clears the failure flag, while a rejected one leaves
 * everything in place.
 */
package jp.co.evvetro.ppsdk.core

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import jp.co.evvetro.ppsdk.core.logsend.logsendmanager.LogSenderManager
import jp.co.evvetro.ppsdk.core.logsend.logsendmanager.SendLogTask
import jp.co.evvetro.ppsdk.core.service.SdkContextImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The periodic log send: batches POSTed to the log stream with a PPAUTH token, deleted only once accepted. */
@RunWith(RobolectricTestRunner::class)
class LogSendTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Pairs of PPAUTH header and parsed body; the server thread adds entries under the list's
     * lock.
     */
    private val received = mutableListOf<Pair<String, JSONObject>>()
    /**
     * The handler reads this on each request, so a test sets it before send to make the server
     * reject.
     */
    private var status = 200
    /**
     * Loopback and any free port; requests to other paths get HttpServer's default 404 and are not
     * recorded.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/stream-log.sdk-vendor.example/1.0.0/log") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(received) { received.add(ex.requestHeaders.getFirst("PPAUTH") to JSONObject(body)) }
            // -1 tells HttpServer that no body follows.
            ex.sendResponseHeaders(status, -1)
            ex.close()
        }
        start()
    }
    private lateinit var sdk: SdkContextImpl

    @Before
    fun setUp() {
        System.setProperty("myponta.server", "http://127.0.0.1:${server.address.port}")
        sdk = SdkContextImpl(app)
        LogSenderManager.sdkReady = true
        // Caps a batch at three logs, which the size check below relies on.
        sdk.remoteConfigAccessor.updateRemoteConfig("k", 1L, """{"log":{"send_log_count":3}}""")
        // geo 0..2 and the user log 3 go out at once, notice 4 fills the last batch.
        listOf("geo", "geo", "geo", "user").forEachIndexed { i, t -> Thread.sleep(3); sdk.logDBAccessor.registerLog(t, """{"n":$i}""", true) }
        sdk.logDBAccessor.registerLog("notice", """{"n":4}""", false)
        sdk.sharePreferenceAccessor.putBoolean("log_send_failure_flg", true) // an earlier failure
    }

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("myponta.server")
    }

    /** Runs the task off the main thread, as the task runner does; the user log's settings check answers on the main looper. */
    private fun send(): Int {
        var result = 0
        // The result is read only after the worker has ended, and join makes its write visible
        // here.
        val worker = Thread { result = SendLogTask(sdk.logDBAccessor, sdk.networkAccessor, sdk.sharePreferenceAccessor, sdk.remoteConfigAccessor).doTask(app) }
        worker.start()
        // Alternating looper idles with short joins lets main-looper work finish while the worker
        // is still waiting on it.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            worker.join(20)
        }
        return result
    }

    private fun fromBase32(s: String): ByteArray {
        // Each character's alphabet index becomes five bits, and the bit string is cut into bytes
        // with leftover bits dropped: "MY" gives 01100 11000, whose first eight bits are 0x66,
        // 'f'.
        val bits = s.trimEnd('=').map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        return ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
    }

    @Test
    fun acceptedBatchesCarryTheUserLogAndAreDeleted() {
        // doTask returns 1 whether the server accepts or rejects, so the outcome is read from the
        // server and the store.
        assertEquals(1, send())

        // A fresh user log is generated before sending; the newest user log leads every batch, the rest go once.
        assertTrue(received.size >= 2)
        val carried = mutableSetOf<String>()
        val rest = mutableListOf<Int>()
        for ((token, body) in received) {
            assertEquals(listOf("android", app.packageName), listOf(body.getString("os"), body.getString("app")))
            val logs = body.getJSONObject("logs")
            // All six type keys appear in every batch, even when empty.
            assertEquals(setOf("user", "debug", "location", "wifi", "geo", "notice"), logs.keys().asSequence().toSet())
            val sent = logs.keys().asSequence().flatMap { k -> (0 until logs.getJSONArray(k).length()).map { logs.getJSONArray(k).getJSONObject(it) } }.toList()
            assertTrue(sent.size <= 3)
            // The lead is excluded by identity, so an equal log elsewhere in the batch would still
            // be counted.
            val lead = logs.getJSONArray("user").getJSONObject(0)
            carried.add(lead.toString())
            sent.filter { it !== lead }.forEach { rest.add(it.getInt("n")) }
            // The log server checks PPAUTH: AES-256/ECB of "PP3API-LOG1.0.0_android_<app>_<timestamp>_<uuid>" with the app key, Base32.
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            // copyOf(32) pads or cuts the app key bytes to the 32 bytes of an AES-256 key.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(LogSenderManager.appAuthKey.toByteArray().copyOf(32), "AES"))
            assertEquals("PP3API-LOG1.0.0_android_${app.packageName}_${body.getLong("timestamp")}_${body.getString("uuid")}",
                String(cipher.doFinal(fromBase32(token))))
        }
        // The same user log leads every batch.
        assertEquals(1, carried.size)
        // Each stored log went out exactly once.
        assertEquals(listOf(0, 1, 2, 3, 4), rest.sorted())
        // Zero, because the generated user log is deleted as well.
        assertEquals(0, sdk.logDBAccessor.countLogData())
        assertTrue(sdk.sharePreferenceAccessor.getLong("log_send_last_time", 0) > 0)
        assertFalse(sdk.sharePreferenceAccessor.getBoolean("log_send_failure_flg", true))
    }

    @Test
    fun rejectedSendKeepsTheLogsAndTheResendState() {
        // Every request now gets 500.
        status = 500

        assertEquals(1, send())

        assertTrue(received.isNotEmpty())
        assertEquals(6, sdk.logDBAccessor.countLogData()) // the five and the user log generated before sending
        // Neither the failure flag nor the last-send time moves, so the next run sends again.
        assertTrue(sdk.sharePreferenceAccessor.getBoolean("log_send_failure_flg", false))
        assertEquals(0L, sdk.sharePreferenceAccessor.getLong("log_send_last_time", 0))
    }
}
