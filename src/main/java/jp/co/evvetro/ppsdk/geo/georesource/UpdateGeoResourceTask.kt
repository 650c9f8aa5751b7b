/*
 * Periodic task that runs the geo resource update with callbacks enabled, at most once per
 * configurable interval. doTask skips while geo state is disabled. It also skips while the last
 * successful run, stored under geo_update_resource_last_time, is still within the interval. It
 * swallows exceptions and returns 1 on every return path.
 */
package jp.co.evvetro.ppsdk.geo.georesource

import android.content.Context
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF

// ジオリソース定期更新タスク
class UpdateGeoResourceTask(val sdkContext : PP3CSDKContextIF, val geoContext : PP3GGeoContextIF) : PP3CBaseTask("PP3GGeoResourceManager_UpdateGeoResourceTask") {
    override fun doTask(context: Context): Int {
        try {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新タスク 開始", null)

            // ジオステータスが無効の場合は排除
            if (!GeoResourceManager.geoState) {
                sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新タスク 中断(ステータス)", null)
                return 1
            }

            val nowTimeStamp = Date().time

            // 最終ジオS3ファイル定期更新タスク更新から更新間隔以内の場合は、処理を中断
            val geoLastUpdateTimestamp = sdkContext.sharePreferenceAccessor.getLong("geo_update_resource_last_time", 0)
            var beforeMilliSecond = 0L
            if (0L != geoLastUpdateTimestamp && nowTimeStamp > geoLastUpdateTimestamp) {
                // The interval comes from remote config in seconds, with a default of 86400.
                // Multiplying by 1000L keeps the sum in Long, so 3600 gives a 3,600,000 ms window.
                // A stored time of zero, or one not before now, skips the check.
                val geoTaskInterval = sdkContext.remoteConfigAccessor.getValue("debug.geo_resource_update_interval", Int::class.java, 86400) ?: 86400
                beforeMilliSecond = nowTimeStamp - geoLastUpdateTimestamp
                if (geoLastUpdateTimestamp + geoTaskInterval * 1000L > nowTimeStamp) {
                    sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新タスク 中断(インターバル内[" + beforeMilliSecond + " < " + geoTaskInterval * 1000L + "])", null)
                    return 1
                }
            }

            val resultFlag: Boolean = GeoResourceUpdater.updateGeoResource(sdkContext, geoContext, true)
            if (resultFlag) {
                // The time is stored only on success, so a failed update is retried at the next
                // run instead of waiting a full interval.
                sdkContext.sharePreferenceAccessor.putLong("geo_update_resource_last_time", nowTimeStamp)
            }
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新タスク 終了", null)
        } catch (e: Exception) {
            e.message
        }
        return 1
    }
}
