/*
 * Receives the result of an ordered broadcast and lets a waiting thread pick it up. onReceive
 * copies the final "intent_key_event_continue_flag" from the broadcast's result extras into the
 * intent's own extras, stores them in intentExtras, and then releases the one-shot latch. A caller
 * should await latch before reading intentExtras.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.concurrent.CountDownLatch
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * 順序付きブロードキャストの結果を受け取るレシーバー
 *
 * @params sdkContext  PP3CSDKContextIF
 */
internal class ContinueFlagReceiver internal constructor(val sdkContext: PP3CSDKContextIF) : BroadcastReceiver() {

    /**
     * Count of one, so the first completed onReceive releases every waiter and later calls change
     * nothing.
     */
    val latch = CountDownLatch(1)

    var intentExtras: Bundle? = null

    override fun onReceive(context: Context, intent: Intent) {

        try {
            val t = Thread.currentThread()
            t.name

            sdkContext.debugLogGenerator.generateDebugLog("debug","アプリジオイベント処理コールバック(アプリ→ジオLib)",null)

            intentExtras = intent.extras
            if(intentExtras != null){
                // getResultExtras(true) gives an empty bundle when no receiver set one, so the
                // flag defaults to true.
                intentExtras?.putBoolean(
                    "intent_key_event_continue_flag",
                    this.getResultExtras(true).getBoolean("intent_key_event_continue_flag",true)
                )
            }

            latch.countDown()

        } catch (e : Exception){
            e.message
        }
    }
}
