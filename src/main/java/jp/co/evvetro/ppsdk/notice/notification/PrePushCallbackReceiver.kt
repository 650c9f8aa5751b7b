/*
 * Receives the app's pre-push callback reply, records whether its result code was RESULT_OK, and
 * then opens a one-shot latch.
 */
package jp.co.evvetro.ppsdk.notice.notification

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.util.concurrent.CountDownLatch

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * プッシュ前コールバック用の内部コールバック受信クラス
 *
 */
class PrePushCallbackReceiver(
    private val sdkContext: PP3CSDKContextIF
) : BroadcastReceiver() {
    //コールバック受信待ち合わせ用
    val latch = CountDownLatch(1)
    var resultOk: Boolean = false
        private set
    override fun onReceive(context: Context?, intent: Intent?) {
        sdkContext.debugLogGenerator.generateDebugLog("debug", "プッシュ前コールバック(アプリ→通知Lib)", null)
        if (resultCode == Activity.RESULT_OK) resultOk = true
        // Counting down after the write lets a thread returning from await() read resultOk.
        latch.countDown()
    }
}
