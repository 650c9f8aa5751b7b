/*
 * Passes a check-in result code, an optional message and an optional result straight to the
 * supplied callback, which runs on the calling coroutine's thread.
 */
package jp.co.evvetro.ppsdk.core.checkin

import java.util.Objects
import jp.co.evvetro.ppsdk.core.PPCheckInResult

internal object CheckInResultNotifier {

    suspend fun notify(
        callback: (code: String, message: String?, result: PPCheckInResult?) -> Unit,
        code: String,
        message: String?,
        result: PPCheckInResult?
    ) {
        Objects.toString(Thread.currentThread())
        callback(code, message, result)
    }
}
