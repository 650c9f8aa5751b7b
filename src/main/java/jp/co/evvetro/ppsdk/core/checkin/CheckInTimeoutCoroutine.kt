/*
 * Runs one geo check-in under a time limit and reports its outcome through the callback. Inside
 * withTimeout it waits for the SDK's state, rejects a stopped or remotely stopped SDK, and
 * requires both a geo version and a registered "geo" handler. It then refreshes S3 resources,
 * calls the handler and forwards its result. Each failure sends a numeric code with a message and
 * returns early from the timed block. Whatever happens, the finally block cancels the registered
 * handlers and clears the controller's checkInRunning and resultSent flags, so a later call can
 * start.
 */
package jp.co.evvetro.ppsdk.core.checkin

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import java.util.Objects
import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState

internal object CheckInTimeoutCoroutine {

    suspend fun invoke(
        controller: CheckInController,
        params: HashMap<String, String>?,
        callback: (code: String, message: String?, result: PPCheckInResult?) -> Unit
    ) {
    try {
        // Without params the limit is 9 seconds, so withTimeout gets 9 * 1000 = 9000 ms; a parsed
        // value of 15 gives 15000 ms.
        val timeoutSec = if (params != null) controller.parseTimeout(params) else 9
        withTimeout(timeoutSec * 1000L) {
            Objects.toString(Thread.currentThread())

            val state = controller.waitUntilNotLoading()

            // Only STOP and REMOTE_STOP abort here; every other state returned by
            // waitUntilNotLoading continues to the geo checks.
            when (state) {
                PP3CPPSdkState.STOP -> {
                    controller.sendFinalResult("1011", "PPSDKが起動していない", callback)
                    return@withTimeout
                }
                PP3CPPSdkState.REMOTE_STOP -> {
                    controller.sendFinalResult("1012", "PPSDKがリモート停止している", callback)
                    return@withTimeout
                }
                else -> {}
            }

            Objects.toString(Thread.currentThread())
            val sdkContext = controller.sdkContext
            val geoVer = sdkContext.appSettingAccessor.geoVer
            if (geoVer == null) {
                controller.sendFinalResult("1030", "ジオライブラリが確認できない", callback)
                return@withTimeout
            }

            // The handler is read from the shared map on CheckInController under the key "geo";
            // the catch and finally blocks use the same map.
            val checkIn = CheckInController.checkInCallbacks["geo"]
            if (checkIn == null) {
                Objects.toString(Thread.currentThread())
                controller.sendFinalResult("1030", "ジオライブラリが確認できない", callback)
                return@withTimeout
            }

            // A false return from checkAvailable ends the timed block, and this method sends
            // nothing further.
            if (!controller.checkAvailable(checkIn.isCheckInAvailable(), callback)) {
                Objects.toString(Thread.currentThread())
                return@withTimeout
            }

            // チェックイン開始前にS3リソース更新
            val s3ResultCode = sdkContext.s3ResourceManager.doUpdateS3Resource()
            // Any code other than "0" aborts the check-in. Codes missing from the table below fall
            // back to the generic message in the else branch.
            if ("0" != s3ResultCode) {
                val s3ResultMessage = when (s3ResultCode) {
                    "1002" -> "通信ができませんでした"
                    "1003" -> "認証に失敗しました"
                    "1030" -> "ジオライブラリが確認できない"
                    "1031" -> "ジオライブラリが起動していない"
                    "1032" -> "ジオライブラリがリモート停止している"
                    "1033" -> "位置情報権限がない"
                    "1034" -> "正確な位置情報権限がない"
                    "1035" -> "端末位置情報がオフになっている"
                    "1036" -> "GooglePlayServiceにアクセスできない"
                    "1041" -> "現在チェックイン処理中"
                    "1042" -> "ジオリストの取得ができない"
                    "1043" -> "有効位置情報の取得ができない"
                    "1011" -> "PPSDKが起動していない"
                    "1012" -> "PPSDKがリモート停止している"
                    "1051" -> "処理時間オーバー"
                    else -> "予期せぬエラー"
                }
                controller.sendResult(s3ResultCode, s3ResultMessage, null, callback, true)
                return@withTimeout
            }

            // delay is cancellable, so a timeout that has already expired surfaces here as
            // TimeoutCancellationException before checkIn runs.
            delay(1L)

            val results = checkIn.checkIn(params)

            // The handler's own availability code is checked a second time. Only then is its
            // result used.
            if (!controller.checkAvailable(results.first, callback)) {
                Objects.toString(Thread.currentThread())
                return@withTimeout
            }
            // The location, when present, is logged under "location" before the success code "0"
            // is sent with the handler's result.
            val location = results.second.location
            if (location != null) {
                sdkContext.locationLogGenerator.saveLocation("location", location)
            }

            controller.sendResult("0", null, results.second, callback, true)
            Objects.toString(Thread.currentThread())
        }
    } catch (e: TimeoutCancellationException) {
        // A timeout maps to 1051 and cancels the geo check-in; other exceptions map to 1900.
        e.message
        // This catch must stay above the Exception catch, because TimeoutCancellationException is
        // an Exception and would otherwise be mapped to 1900.
        CheckInController.checkInCallbacks["geo"]?.cancelCheckIn()
        controller.sendFinalResult("1051", "処理時間オーバー", callback)
    } catch (e: Exception) {
        e.message
        controller.sendFinalResult("1900", "予期せぬエラー", callback)
    } finally {
        // Runs after success, timeout or error alike and cancels every registered handler, not
        // only "geo". After a timeout the "geo" handler is therefore cancelled twice.
        CheckInController.checkInCallbacks.forEach { (_, checkInIF) -> checkInIF.cancelCheckIn() }
        controller.checkInRunning = false
        controller.resultSent = false

        Objects.toString(Thread.currentThread())
    }
    }
}
