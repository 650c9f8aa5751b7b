/*
 * Runs as a task manager task that starts an S3 refresh when the manager is enabled and the auth
 * interval has passed. It returns 1 for skipped or failed runs and 0 for success.
 */
package jp.co.evvetro.ppsdk.core.l2.s3resourcemanager

import android.content.Context
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

class UpdateS3ResourceTask(sdkContext: PP3CSDKContextIF) :
    PP3CBaseTask("PP3CS3ResourceManager_UpdateS3ResourceTask") {

    val sdkContext: PP3CSDKContextIF

    init {
        this.sdkContext = sdkContext
    }

    override fun doTask(context: Context): Int {
        if (!S3ResourceManager.enabled) {
            return 1
        }

        val curTime = Date().time
        val authLastTime =
            sdkContext.sharePreferenceAccessor.getLong("app_auth_last_time", 0L)
        // Example: with the default interval of 10,800 s and the last auth at T, a run at
        // T+10,799,000 ms returns 1. A stored time of zero skips this check.
        if (authLastTime != 0L && curTime > authLastTime) {
            val interval = sdkContext.remoteConfigAccessor.getValue(
                "app_auth_api_update_interval",
                Int::class.java,
                10800
            )
            if (interval != null && interval * 1000L + authLastTime > curTime) {
                return 1
            }
        }

        val retCode = S3ResourceUpdater.updateS3Resources(sdkContext, curTime)
        // Any non-"0" status, such as "1002" or "1042", is reported as 1.
        return if ("0" != retCode) {
            1
        } else {
            0
        }
    }
}
