/*
 * Queued background task that writes a new user log once the configured interval has passed since
 * the last successful one, and returns 1 whether or not it generated a log.
 */
package jp.co.evvetro.ppsdk.core.layer2.userlog

import android.content.Context

import java.util.Date

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask

class UserLogGenerateTask(generator:UserLogGenerator):PP3CBaseTask("PP3CUserLogGenerator_UserLogGenerateTask") {
    //Private
    private val generator:UserLogGenerator = generator

    //Public function
    override fun doTask(context: Context): Int{
        if(generator.active == false){
            return 1
        }
        // ulci is the time of the last registered user log, or 0 if none, so the first run always
        // generates.
        val now = Date().time
        val ulci = generator.sdkContext.sharePreferenceAccessor
            .getLong("user_log_create_interval", 0L)
        val interval = generator.sdkContext.remoteConfigAccessor.getValue(
            "debug.userlog_create_interval",
            Int::class.java, 86400) ?: 86400
        // With the default 86400 s, a log made 90000 s ago triggers generation. A stored time in
        // the future, for example after a clock change, also triggers it.
        if((now - ulci >= interval * 1000L) || now - ulci < 0){
            generator.generateUserLog()
        }
        return 1
    }
}
