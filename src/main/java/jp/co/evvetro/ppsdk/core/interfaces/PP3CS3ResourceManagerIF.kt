/*
 * Declares S3 resource updates and four callback registries: geo, beacon, notice and remote
 * config. Each registry is keyed by an id string, so a caller can later remove its own callback.
 * GEO_RESOURCE_CALLBACK_ID supplies a shared id for the geo resource callback.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

interface PP3CS3ResourceManagerIF {
    fun updateState(sdkThread: HandlerThread)
    fun doUpdateS3Resource(): String
    fun addGeoCallback(callBackId:String, geoCallback: () -> Any)
    fun delGeoCallback(callBackId:String)
    fun addBeaconCallback(callBackId:String, beaconConfigCallback: () -> Any)
    fun delBeaconCallback(callBackId:String)
    fun addNoticeCallback(callBackId:String, noticeConfigCallback: () -> Any)
    fun delNoticeCallback(callBackId:String)
    fun addRemoteConfigCallback(callBackId:String, remoteConfigCallback: () -> Any)
    fun delRemoteConfigCallback(callBackId:String)
    companion object {
        const val GEO_RESOURCE_CALLBACK_ID:String = "UpdateGeoResourceCallback"
    }
}
