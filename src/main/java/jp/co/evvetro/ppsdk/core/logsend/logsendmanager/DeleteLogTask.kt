/*
 * Deletes stored logs older than a remote-configurable lifetime, which defaults to 30 days. It
 * does nothing until LogSenderManager sets sdkReady. The deletion runs inside the lock that the
 * send paths also hold, and the cutoff reaches the log database as a UTC timestamp string.
 */
package jp.co.evvetro.ppsdk.core.logsend.logsendmanager

import android.content.Context
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DeleteLogTask(val logDBAccessor: PP3CLogDBAccessorIF, val remoteConfigAccessor: PP3CRemoteConfigAccessorIF) : PP3CBaseTask("PP3CLogSenderManager_DeleteLogTask") {

    override fun doTask(context: Context): Int {

        // Returns 1 both here and after deleting, so the caller cannot tell a skipped run from a
        // completed one.
        if (!LogSenderManager.sdkReady) {
            return 1
        }

        synchronized(LogSenderManager.lock) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            val defaultLifetimesecond = 3600 * 24 * 30 //30日
            var cacheLogLifetimeSecond = remoteConfigAccessor.getValue("debug.cache_log_lifetime", Int::class.java, defaultLifetimesecond)
            if (cacheLogLifetimeSecond == null) {
                cacheLogLifetimeSecond = defaultLifetimesecond  // 30日
            }
            // With the default of 2,592,000 seconds, the cutoff is exactly 30 days before now,
            // formatted in UTC whatever the device zone is.
            calendar.add(Calendar.SECOND, cacheLogLifetimeSecond * -1)

            logDBAccessor.deleteLogListBeforeTime(sdf.format(calendar.time))
            return 1
        }
    }
}
