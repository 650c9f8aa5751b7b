/*
 * Declares the geo resource component; every member has an empty default, so implementers override
 * only what they need.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

import android.os.HandlerThread

interface PP3GGeoResourceManagerIF {

    companion object {
        const val COMPLETE_CALLBACK_GEO_RESET = "PP3GGeoDetectManager_GeoResetCallback"
    }

    fun setup() {}

    fun updateState(sdkThread: HandlerThread) {}

    fun addGeoResourceCompleteCallback(callBackId: String, geoResourceCompleteCallback: () -> Unit) {}

}
