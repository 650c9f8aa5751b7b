/*
 * Runs WifiLogGenerator as a named task: a Wi-Fi log is generated only while sdkWorking is set,
 * and doTask returns 1 either way.
 */
package jp.co.evvetro.ppsdk.core.service

import android.content.Context

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask

internal class WifiLogTask(
    val generator: WifiLogGenerator
) : PP3CBaseTask("PP3CWifiLogGenerator_WifiLogGenerateTask") {

    override fun doTask(context: Context): Int {
        if (!generator.sdkWorking) return 1

        generator.generateWifiLog()

        return 1
    }
}
