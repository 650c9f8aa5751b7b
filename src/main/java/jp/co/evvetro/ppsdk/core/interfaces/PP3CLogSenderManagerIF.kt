/*
 * Declares log sending: real-time sending and resending after failure may throw
 * InterruptedException or JSONException, and callbacks are added and removed by an id string.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread
import org.json.JSONException

interface PP3CLogSenderManagerIF {
    @Throws(InterruptedException::class, JSONException::class)
    fun sendRTLogs()
    fun addBeforeLogSendCallback(callBackId: String, beforeLogSendCallback:()-> Any?)
    fun delBeforeLogSendCallback(callBackId: String)
    fun updateState(sdkThread: HandlerThread)
    @Throws(InterruptedException::class, JSONException::class)
    fun resendLogWhenFailed()
}
