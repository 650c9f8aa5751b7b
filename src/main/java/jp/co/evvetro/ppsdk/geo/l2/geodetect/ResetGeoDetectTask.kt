/*
 * Periodic task that re-registers geo data through GeoDetectManager.updateGeo, at most once per
 * configured interval. The time of the last run is kept in geoPreference under
 * "regist_task_last_time" and is written only after updateGeo returns without throwing.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF

internal class ResetGeoDetectTask(
    private val geoDetectManager: GeoDetectManager,
    private val sdkContext: PP3CSDKContextIF,
    private val geoContext: PP3GGeoContextIF,
    private val geoPreference: SharedPreferences
) : PP3CBaseTask("PP3GGeoDetectManager_ResetGeoDetectTask") {

    override fun doTask(context: Context): Int {

        try {

            sdkContext.debugLogGenerator.generateDebugLog("debug","定期的ジオ再登録タスク 開始",null)

            if(!GeoDetectManager.geoEnabled){
                sdkContext.debugLogGenerator.generateDebugLog("debug","定期的ジオ再登録タスク 中断(ステータス)",null)
                return 1
            }

            // RegionRegister最終時刻の取得
            val handleLastTime = geoPreference.getLong("regist_task_last_time", 0)
            val currentTime = Date().time
            //初回実行時はインターバル判定を行わない
            if (0L != handleLastTime) {
                // Interval in seconds, defaulting to one day (86400).
                val inInter: Int = sdkContext.remoteConfigAccessor.getValue(
                    "debug.region_register_interval", Int::class.java, 60 * 60 * 24
                ) ?: 24 * 60 * 60
                val inInterMilli: Long = inInter.toLong() * 1000
                // Example: a run 3600 s ago gives 3,600,000 ms, inside 1 until 86,400,000, so the
                // task stops. A difference of zero or less, such as after the clock moves back, is
                // outside the range and the update runs.
                if (currentTime - handleLastTime in 1 until inInterMilli) {
                    sdkContext.debugLogGenerator.generateDebugLog("debug","定期的ジオ再登録タスク 中断(インターバル内[${currentTime - handleLastTime} < $inInterMilli])",null)
                    return 1
                }
            }

            geoDetectManager.updateGeo(null)

            //最終実行時刻を更新
            geoPreference.edit().putLong("regist_task_last_time", currentTime).apply()

            sdkContext.debugLogGenerator.generateDebugLog("debug", "定期的ジオ再登録タスク 終了", null)


        }catch (e : Exception){
            e.message
        }


        // The same value is returned whether the task ran, was skipped or failed.
        return 1
    }
}
