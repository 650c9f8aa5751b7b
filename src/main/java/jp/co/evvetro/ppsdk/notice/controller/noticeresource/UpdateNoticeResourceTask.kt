/*
 * Periodic task that reruns the notice update once notices are enabled and the configured interval
 * has passed since its last completed run. A NoProcessing result also counts as completed when
 * fetchUserInfo succeeds, but only the execution time is then saved. The last update time is
 * stored only for a real Success.
 */
package jp.co.evvetro.ppsdk.notice.controller.noticeresource

import android.content.Context

import java.util.Date

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

internal class UpdateNoticeResourceTask(
    private val sdkContext: PP3CSDKContextIF,
    private val resourceManager: NoticeResourceManager
) : PP3CBaseTask("PP3NNoticeResourceManager_UpdateNoticeResourceTask") {

    /**
     * Returns 1 on every path, including skips, failures and swallowed exceptions.
     */
    override fun doTask(context: Context): Int {
        try {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "定期通知リソース更新確認開始", null)

            if (!NoticeResourceManager.noticeEnabled) {
                sdkContext.debugLogGenerator.generateDebugLog("debug", "定期通知リソース更新中断(ステータス)", null)
                return 1
            }

            val curTime = Date().time
            val executionTime =
                resourceManager.sdkContext.applicationContext.getSharedPreferences(
                    NoticeResourceManager.PREF_FILE_NAME,
                    Context.MODE_PRIVATE
                ).getLong(
                    NoticeResourceManager.PREF_KEY_NOTICE_EXECUTION_TIME,
                    0
                )

            // Zero means no run has been recorded yet, so the update proceeds. The interval is in
            // seconds, from remote config, with a default of 86400. Example: a stored time of
            // 1,000,000 ms skips any current time in the window (1,000,000, 87,400,000). A clock
            // at or before the stored time does not skip.
            if (executionTime != 0L){
                val updateInterval = sdkContext.remoteConfigAccessor.getValue("debug.notice_resource_update_interval", Int::class.java, 24 * 60 * 60) ?: 24 * 60 * 60
                if (curTime > executionTime && executionTime + (updateInterval * 1000L) > curTime){
                    return 1
                }
            }

            val updateResult = resourceManager.updateNoticeResource()
            if (updateResult != UpdateResult.Failure && resourceManager.fetchUserInfo()){
                if (updateResult == UpdateResult.Success){
                    sdkContext.sharePreferenceAccessor.putLong(
                        "notice_update_last_time",
                        sdkContext.appSettingAccessor.noticeResourceUpdateTime)
                }
                NoticeResourceManager.saveExecutionTime(resourceManager, curTime)
            }

            sdkContext.debugLogGenerator.generateDebugLog("debug", "定期通知リソース更新確認終了", null)
        } catch (e: Exception) {
        }

        return 1
    }

}
