/*
 * Periodic task that prunes old geo state records at most once per 24 hours. doTask exits early
 * while GeoResourceManager.geoState is false. Otherwise it holds an instance lock and checks the
 * last run time stored under geo_delete_outstate_last_time. It then builds a UTC timestamp one
 * year in the past, passes it to the geo DB accessor as the deletion cutoff, and records the
 * current run time.
 */
package jp.co.evvetro.ppsdk.geo.georesource

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF

// ジオステータス削除タスク
class DeleteGeoStateTask(val sdkContext : PP3CSDKContextIF, val geoContext : PP3GGeoContextIF) : PP3CBaseTask("PP3GGeoResourceManager_DeleteGeoStateTask") {
    /**
     * Per-instance monitor, so it serializes doTask only among calls made on this same task
     * object.
     */
    private val lock = Any()

    override fun doTask(context: Context): Int {
        // ジオ状態が無効の場合は排除
        if(!GeoResourceManager.geoState){
            return 1
        }

        // ジオ処理直列化
        synchronized(lock) {
            val nowTimeStamp = Date().time
            // ジオステータス削除処理最終更新時間の取得
            val deleteTimeStamp =
                sdkContext.sharePreferenceAccessor.getLong("geo_delete_outstate_last_time", 0)

            // 最終ジオステータス削除処理更新から1日以内の場合は、処理を中断
            var beforeMilliSecond: Long = 0
            // Zero means no recorded run. A stored time at or after now also skips the interval
            // check, so deletion runs. Example: last run at T and now T+3,600,000 gives
            // T+86,400,000 > now, so the task stops.
            if (0L != deleteTimeStamp && nowTimeStamp > deleteTimeStamp) {
                beforeMilliSecond = nowTimeStamp - deleteTimeStamp
                if (deleteTimeStamp + 86400000L > nowTimeStamp) {
                    sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオステータス削除タスク 中断(インターバル内[" + beforeMilliSecond + " < 86400000])", null)
                    return 1
                }
            }

            // 不要なOutStateデータ削除削除のしきい値となる1年前の日付文字列を取得(UTC形式 yyyy/MM/dd HH:mm:ss.SSS)
            val calender = Calendar.getInstance()
            calender.time = Date()
            calender.add(Calendar.YEAR, -1) // 1年前に変更
            val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // The cutoff is formatted in UTC whatever the device time zone is.
            val dateString = dateFormat.format(calender.time)
            // 最終更新日時が1年以内の範囲外にあるOutStateデータを削除
            geoContext.geoDBAccessor.deleteGeoStateDataUnnecessaryOutState(dateString)

            // ジオステータス削除処理最終更新時間の保存
            sdkContext.sharePreferenceAccessor.putLong("geo_delete_outstate_last_time", nowTimeStamp)
        }
        // Every return path yields 1, whether the task skipped or ran.
        return 1
    }
}
