/*
 * Declares the geo detection component: setup, location-update callbacks registered under an ID
 * string, and empty default bodies for state update, intent-driven detection and location-driven
 * update.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

import android.content.Intent
import android.location.Location
import android.os.HandlerThread

import org.json.JSONException

interface PP3GGeoDetectManagerIF {

    fun setup()

    fun addLocationUpdateCallback(callBackId: String, locationUpdateCallback: (location: Location) -> (Boolean?))

    fun updateState(sdkThread: HandlerThread) {}

    @Throws(InterruptedException::class, JSONException::class)
    fun detectGeo(intent: Intent) {}

    @Throws(InterruptedException::class, JSONException::class)
    fun updateGeo(location: Location?) {}

}
