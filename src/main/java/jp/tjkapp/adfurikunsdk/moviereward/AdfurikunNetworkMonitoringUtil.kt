/*
 * Starts an optional network monitoring library by reflection if it is on the classpath and the
 * given settings allow it. The decision is made at most once per process, and any later call
 * returns without doing anything.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import java.util.Random

object AdfurikunNetworkMonitoringUtil {
    const val NETWORK_MONITOR_CLASS_NAME = "jp.co.glossom.adfnetworkmonitoring.AdfNetworkMonitoring"

    private fun hasMonitoringClass(): Boolean {
        return try {
            Class.forName(NETWORK_MONITOR_CLASS_NAME)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Null means undecided; once it is set to true or false, start returns at once on every later
     * call.
     */
    private var started: Boolean? = null

    fun start(context: Context?, appId: String?, adfTrackingId: String?, adfSdkVersion: String?, enable: Int, minimumVersion: String, samplingRate: Int) {
        if (started != null || context == null || enable != 1) {
            return
        }

        // Skips when minimumVersion sorts after "4.1.0" as a plain string, or by sampling. A rate
        // of 100 or more always runs and 0 or less never runs; a rate of 30 runs when the random
        // draw from 0 to 99 is below 30.
        started = if (minimumVersion.isNotBlank() && "4.1.0" < minimumVersion || samplingRate < 100 && (samplingRate <= 0 || samplingRate <= Random().nextInt(100))) {
            false
        } else {
            try {
                if (hasMonitoringClass()) {
                    val clazz = Class.forName(NETWORK_MONITOR_CLASS_NAME)
                    val method = clazz.getMethod("initialize", Context::class.java, String::class.java, String::class.java, String::class.java)
                    method.invoke(null, context, appId, adfTrackingId, adfSdkVersion)
                }
            } catch (e: Exception) {
                // pass
            }
            // Counts as started even when the class is absent or the call throws.
            true
        }
    }
}
