/*
 * Runs at most one check-in at a time and delivers its outcome to the caller's callback on the
 * main thread. updateLocationAndCheckIn answers "1041" at once while a check-in is flagged as
 * running; otherwise it sets the flag and hands this controller, the location map and the callback
 * to CheckInTimeoutCoroutine on the Default dispatcher. That work holds the controller reference,
 * so it can reach the public helpers for availability checks, state polling, timeout parsing and
 * result delivery. sendResult passes any number of non-final results but drops everything after
 * the first final one. Registered check-in callbacks live in a companion map that every instance
 * shares.
 */
package jp.co.evvetro.ppsdk.core.checkin

import android.app.Activity
import android.os.HandlerThread
import java.util.Objects
import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInAvailableResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInControllerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CheckInController(val sdkContext: PP3CSDKContextIF) : PP3CCheckInControllerIF {

    /**
     * Set when a request is accepted. While it is true, new requests are rejected and
     * checkAvailable can turn a non-"0" code into a final error.
     */
    var checkInRunning: Boolean = false
    /**
     * Latches true after the first final result, and sendResult sends nothing once it is set. It
     * is read and written only inside lock.
     */
    var resultSent: Boolean = false
    val lock: Any = Object()

    companion object {
        // Shared by all controller instances and keyed by callBackId. Adding the same id again
        // replaces the earlier callback.
        val checkInCallbacks: HashMap<String, PP3CCheckInIF> = HashMap()
    }

    /**
     *  状態更新
     */
    override fun updateState(sdkThread: HandlerThread) {
    }

    /**
     *  checkIn登録
     */
    override fun addCheckInCallback(callBackId: String, checkInCallback: PP3CCheckInIF) {
        checkInCallbacks[callBackId] = checkInCallback
    }

    /**
     *  チェックイン更新
     */
    override fun updateLocationAndCheckIn(
            activity: Activity,
            location: HashMap<String, String>?,
            callback: (String, String?, PPCheckInResult?) -> Unit
    ) {
        Objects.toString(Thread.currentThread())
        // The rejection is non-final, so it does not latch resultSent and the running check-in can
        // still send its own final result.
        if (checkInRunning) {
            sendResult(
                    "1041",
                    "現在チェックイン処理中",
                    null,
                    callback,
                    false
            )
            return
        }

        // The flag is set before the launch, so a call that arrives while the work is still
        // starting is also rejected.
        checkInRunning = true

        // The work runs in a new scope on Dispatchers.Default, so this method returns at once and
        // the outcome arrives later through the callback.
        CoroutineScope(Dispatchers.Default).launch {
                CheckInTimeoutCoroutine.invoke(
                        this@CheckInController,
                        location,
                        callback
                )
        }
    }

    /**
     *  リクエスト条件を満たさない時のエラー
     */
    fun checkAvailable(result: PP3CCheckInAvailableResult, callback: (String, String?, PPCheckInResult?) -> Unit): Boolean {
        Objects.toString(result)

        // Returns false only when a check-in is running and the code is not "0", and it sends that
        // code and message as a final result. For example, running with code "0" returns true,
        // while running with code "5" sends a final error and returns false. When nothing is
        // running it returns true for any code.
        if (checkInRunning) {
            if ("0" == result.code) {
            } else {
                sendResult(
                        result.code,
                        result.errorMessage,
                        null,
                        callback,
                        true
                )
                return false
            }
        }

        return true
    }

    /**
     *  SDKの状態がLOADINGでなくなるまで待つ
     */
    suspend fun waitUntilNotLoading(): PP3CPPSdkState {
        Objects.toString(Thread.currentThread())
        var ppsdkState = sdkContext.ppsdkStateAccessor.getPPSdkState()

        // Polls every 100 ms without blocking the thread. For example, the reads LOADING, LOADING,
        // WORK give two polling delays plus the final 100 ms, and WORK is returned. The returned
        // state is never LOADING.
        while (PP3CPPSdkState.LOADING == ppsdkState) {
            delay(100)
            ppsdkState = sdkContext.ppsdkStateAccessor.getPPSdkState()
            Objects.toString(ppsdkState)
        }
        delay(100)

        Objects.toString(ppsdkState)

        return ppsdkState
    }

    /**
     *  タイムアウト値の取得(範囲外・不正値なら9)
     */
    fun parseTimeout(location: HashMap<String, String>?): Int {
        // Accepts 1 to 3600 inclusive. A null map, a missing "timeout" key, "0", "3601" or a
        // non-number such as "abc" (its NumberFormatException is caught) all give 9, while "30"
        // gives 30.
        try {
            location?.get("timeout")?.let {
                val timeoutTemp = it.toInt()
                if (1 <= timeoutTemp && timeoutTemp < 3601) {
                    return timeoutTemp
                }
            }
        } catch (e: Exception) {
        }
        return 9
    }

    /**
     * 結果送信
     */
    fun sendResult(
            code: String,
            message: String?,
            checkInResult: PPCheckInResult?,
            callback: (String, String?, PPCheckInResult?) -> Unit,
            isFinal: Boolean
    ) {
        // The lock makes checking and latching resultSent one step, so two threads cannot both
        // send a final result.
        synchronized(lock) {
            if (!resultSent) {
                if (isFinal) {
                    resultSent = true
                }
                // Only the decision is made under the lock; the notifier runs later on the main
                // dispatcher, outside it.
                CoroutineScope(Dispatchers.Main).launch {
                        CheckInResultNotifier.notify(callback, code, message, checkInResult)
                }
            }
        }
    }

    fun sendFinalResult(
            code: String,
            message: String,
            callback: (String, String?, PPCheckInResult?) -> Unit
    ) {
        // Always final and never carries a PPCheckInResult.
        sendResult(code, message, null, callback, true)
    }
}
