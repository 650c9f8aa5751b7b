/*
 * Reads a PPGEOResult from the "intent_key_geo_result" extra and hands it to the subclass's
 * onGeoEvent. It then stores the returned flag under "intent_key_event_continue_flag" in the
 * broadcast's result extras for the ordered-broadcast sender.
 */
package jp.co.evvetro.ppsdk.geo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * 地点の通知を受け取るbroadcast receiver
 */
abstract class PPGEOReceiver : BroadcastReceiver() {
    /**
     * 地点通知発生時の情報取得
     *
     * - 例外発生時は続行(true)として扱う
     *
     * @param geoInfo 地点通知に伴う情報
     * @return 処理の実行を続けるかのフラグ、falseにすると後続処理の実行を抑制可能
     */
    abstract fun onGeoEvent(context: Context?, geoInfo: PPGEOResult): Boolean

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // From API 33 the typed overload is used. Older versions cast instead, which gives null on
        // a type mismatch.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("intent_key_geo_result", PPGEOResult::class.java)
        } else {
            intent.getSerializableExtra("intent_key_geo_result") as? PPGEOResult
        }

        val continueFlag =
            try {
                // A missing result makes !! throw, and like any exception from onGeoEvent this is
                // caught and counted as continue.
                onGeoEvent(context, result!!)
            } catch (ex: Exception) {
                true
            }

        // Passing true creates the bundle if none exists and keeps any extras already set.
        val resultExtras = getResultExtras(true)
        resultExtras.putBoolean("intent_key_event_continue_flag", continueFlag)
        setResultExtras(resultExtras)
    }
}
