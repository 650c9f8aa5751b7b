/*
 * Runs as an SDK task that refreshes the advertising ID at most once per configured interval.
 * doTask checks the manager's shared work flag and compares the time since the stored last fetch
 * with a remote-config interval. It then has the manager query the ad info and copies the shared
 * results into user data. The fetch time is saved only while no exception has been flagged.
 */
package jp.co.evvetro.ppsdk.adid.manager

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask

class GetAdidTask(generator: PP3AAdidManager) : PP3CBaseTask("PP3AAdidManager_GetAdidTask") {
    val adidManager = generator

    override fun doTask(context: Context): Int {
        // フラグによる処理分岐
        if (!PP3AAdidManager.work) {
            // This happens while the SDK state is STOP, or before updateState has first run,
            // because work starts false.
            return 1
        }

        var currentTime = Date().time
        var lastGetTimeDiff = currentTime - adidManager.sharePreferenceAccessor.getLong(
            "adid_last_get_time",
                0
        )

        // リモートコンフィグからADID取得間隔取得処理
        val adidUpdateInterval = adidManager.remoteConfig.getValue("debug.adid_update_interval", Int::class.java,
            86400
        )

        // With the default 86400 s the threshold is 86,400,000 ms. On a first run the stored time
        // reads as 0, so the difference is the whole current epoch time and a fetch happens. A
        // negative difference, when the clock is behind the stored time, also refetches.
        if ((lastGetTimeDiff >= (adidUpdateInterval ?: 86400) * 1000L) || (lastGetTimeDiff < 0)) {
            adidManager.getGoogleAdInfo(context)
            // The flag is static and shared, so an exception from any earlier call also skips
            // storing here.
            if (!PP3AAdidManager.exceptionFlag) {
                // ADIDとユーザーデータを登録する
                adidManager.userDataAccessor.adid = PP3AAdidManager.adid
                adidManager.userDataAccessor.adTrackingLimit =  PP3AAdidManager.adTrackingLimit

                // AD_ID権限の有無を記録する
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (context.applicationContext.checkCallingOrSelfPermission("com.google.android.gms.permission.AD_ID") == PackageManager.PERMISSION_GRANTED) {
                        // The permission result is recorded only on Android 12 (S) and later.
                        adidManager.sharePreferenceAccessor.putBoolean("adid_AD_ID", true)
                    } else {
                        adidManager.sharePreferenceAccessor.putBoolean("adid_AD_ID", false)
                    }
                }

                // 実行時刻（終了時刻）を記録する
                adidManager.sharePreferenceAccessor.putLong(
                    "adid_last_get_time",
                    currentTime
                )
            }
        }

        // The task returns 1 on every path, including the early exit.
        return 1
    }
}
