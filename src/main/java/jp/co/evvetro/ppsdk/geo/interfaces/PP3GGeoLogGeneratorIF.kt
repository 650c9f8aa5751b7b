/*
 * Declares log generation for a geo result plus continue flag; both members default to empty
 * bodies.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

import android.os.HandlerThread

import jp.co.evvetro.ppsdk.geo.PPGEOResult

import org.json.JSONException

interface PP3GGeoLogGeneratorIF {

    fun updateState(sdkThread: HandlerThread) {}
    
    @Throws(JSONException::class)
    fun generateGeoLog(geoDetectResult : PPGEOResult, continueFlag: Boolean) {}

}
