/*
 * Turns a geo detection result into log records, one per tag, and stores them through the SDK's
 * log database accessor. generateGeoLog runs only while the geo state accessor returns true, and
 * it works under a private lock so that concurrent results are logged one at a time. It picks the
 * timestamp and dwell time once per result and passes them to logGeoTag, which builds each JSON
 * record and registers it.
 */
package jp.co.evvetro.ppsdk.geo.geolog

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.PPGEOEvent
import jp.co.evvetro.ppsdk.geo.PPGEOResult
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoLogGeneratorIF
import org.json.JSONObject

internal class GeoLogGenerator(
    private val sdkContext: PP3CSDKContextIF,
    private val geoContext: PP3GGeoContextIF
) : PP3GGeoLogGeneratorIF {
    private val lock = Any()

    /**
     * There is no state to refresh, so the thread argument is ignored.
     */
    override fun updateState(sdkThread: HandlerThread) {
    }

    override fun generateGeoLog(
        geoDetectResult: PPGEOResult,
        isOriginalCallback: Boolean
    ) {
        synchronized(lock) {
            // Nothing is logged while the geo state is off. AT uses the arrival time, and LEFT and
            // INSIDE use the last update time, each 0 when absent; any other event gets the
            // current wall-clock time.
            if (geoContext.geoStateAccessor.getGeoState()) {
                // timestampを取得
                val geoTime: Long = when (geoDetectResult.geoEvent) {
                    PPGEOEvent.AT -> {
                        geoDetectResult.geoAtTime?.time ?: 0
                    }
                    PPGEOEvent.LEFT,
                    PPGEOEvent.INSIDE -> {
                        geoDetectResult.geoLastUpdateTime?.time ?: 0
                    }
                    else -> {
                        System.currentTimeMillis()
                    }
                }
                // dwellTimeの取得
                val dwellTime = if (PPGEOEvent.AT == geoDetectResult.geoEvent) {
                    // An AT event always records a dwell of 0.
                    0L
                } else {
                    geoDetectResult.geoDwellTime
                }

                geoDetectResult.geoTags.forEach {
                    logGeoTag(geoDetectResult, it, geoTime, dwellTime, isOriginalCallback)
                }
            }
        }
    }

    /**
     * Writes one record with type, time, log_idx, geo {id, name, event, dwell}, geo_tag {id, name,
     * event, dwell} and callback {continue}. The tag's dwell is also 0 for an AT tag event. This
     * method does not take the lock itself.
     */
    fun logGeoTag(
        geoResult: PPGEOResult,
        tagResult: PPGEOResult.PPGEOTagResult,
        time: Long,
        dwellTime: Long,
        isOriginalCallback: Boolean
    ) {
        val jsonObj = JSONObject()
        jsonObj.put("type", "geo")
        jsonObj.put("time", time)

        // The index is only read here; this method never advances it.
        val logIdx = sdkContext.sharePreferenceAccessor.getLogIdx()
        jsonObj.put("log_idx", logIdx)

        val geoObj = JSONObject()
        geoObj.put("id", geoResult.geoId)
        geoObj.put("name", geoResult.geoName)
        geoObj.put("event", geoResult.geoEvent.value)
        geoObj.put("dwell", dwellTime)
        jsonObj.put("geo", geoObj)

        val geoTagObj = JSONObject()
        geoTagObj.put("id", tagResult.geoTagId)
        geoTagObj.put("name", tagResult.geoTagName)
        geoTagObj.put("event", tagResult.geoTagEvent.value)
        val geoTagDwellTime = if (PPGEOEvent.AT == tagResult.geoTagEvent) {
            0L
        } else {
            tagResult.geoTagDwellTime
        }
        geoTagObj.put("dwell", geoTagDwellTime)
        jsonObj.put("geo_tag", geoTagObj)

        val callbackObj = JSONObject()
        callbackObj.put("continue", isOriginalCallback)
        jsonObj.put("callback", callbackObj)

        // Each geo record is stored under the "geo" type with the third argument fixed to false.
        sdkContext.logDBAccessor.registerLog(
            "geo",
            jsonObj.toString(),
            false
        )
    }
}
