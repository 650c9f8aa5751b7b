/*
 * Runs as a background task that refreshes the device token through the notice controller at most
 * once per configured interval. It skips when the notice state is off. Otherwise it compares the
 * current epoch milliseconds with the last success time stored under device_token_update_time in
 * shared preferences. The interval comes from remote config in seconds and defaults to 86400. The
 * stored time changes only when updateDeviceToken reports success, so a failed update is attempted
 * again on the next run.
 */
package jp.co.evvetro.ppsdk.notice.controller

import android.content.Context

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

class UpdateDeviceTokenTask(
    private val sdkContext: PP3CSDKContextIF,
    private val noticeContext: NoticeContextImpl,
    private val noticeController: PP3NNoticeController) : PP3CBaseTask("PP3NNoticeController_UpdateDeviceTokenTask") {

    override fun doTask(context: Context): Int {
        try {
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug", "" +
                        "デバイストークン更新タスク開始", null
            )

            //通知サービス停止中はデバイストークン更新を実行しない
            if (!noticeContext.stateAccessor.getNoticeState()) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug", "" +
                            "デバイストークン更新タスク中断(ステータス)", null
                )
                return 0
            }

            //更新間隔チェック
            val now = Calendar.getInstance(
                TimeZone.getTimeZone("UTC"),
                Locale.US
            ).time
            // This is milliseconds since the epoch, which the UTC zone passed to Calendar does not
            // change.
            val nowTime = now.time
            val beforeTime = sdkContext.sharePreferenceAccessor.getLong(
                "device_token_update_time", 0L
            )
            val difHours = nowTime - beforeTime
            var userLogCreateInterval = sdkContext.remoteConfigAccessor.getValue(
                "debug.userlog_create_interval", Int::class.java, 86400
            )?:86400

            //デバイストークン更新間隔中の場合は処理を実行しない
            if (beforeTime != 0L && nowTime > beforeTime && difHours < userLogCreateInterval * 1000L) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug", "" +
                            "デバイストークン更新タスク中断(インターバル内["+(difHours)+" < 86400])", null
                )
                return 0
            }

            val result = noticeController.updateDeviceToken(sdkContext)
            if (result){
                sdkContext.sharePreferenceAccessor.putLong("device_token_update_time", nowTime)
            }
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug", "" +
                        "デバイストークン更新タスク終了", null
            )
        } catch (e: Exception) {
            e.message
        }
        // Returns 1 whether the update succeeded, failed or threw.
        return 1
    }
}
