/*
 * A process-wide singleton that routes geo events to the detect manager. init builds and wires a
 * GeoContextImpl, publishes it on the SDK context and makes a Handler on its geo thread.
 * onIntentReceive then dispatches by intent action, and updateState passes state changes on to the
 * three managers. Until init has run, every call does nothing, because the fields are still null.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import com.google.android.gms.location.LocationResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import org.json.JSONException

class PP3GGeoController private constructor() {
    companion object {
        internal var instance: PP3GGeoController? = null

        //インスタンスを取得(未生成の場合は生成する)
        fun getController(): PP3GGeoController {
            if (instance == null) {
                instance = PP3GGeoController()
            }
            return instance!!
        }
    }
    private var mGeoContext: GeoContextImpl? = null
    var mSdkContext: PP3CSDKContextIF? = null
    private var mGeoControllerHandler: Handler? = null

    /**
     * Calling init again replaces the context and handler with new ones, and starts a new geo
     * thread.
     */
    fun init(sdkContext: PP3CSDKContextIF){
        mSdkContext = sdkContext
        mGeoContext = GeoContextImpl(sdkContext)
        // setupComponent must come first: setupCallback calls methods on the managers that it
        // assigns.
        mGeoContext?.setupComponent()
        mGeoContext?.setupCallback()
        mSdkContext?.geoContext = mGeoContext
        // getLooper on a started HandlerThread waits until the looper is ready, so this Handler
        // always targets the geo thread.
        mGeoControllerHandler = mGeoContext?.geoThread?.let {
            Handler(it.looper)
        }
    }

    @Throws(InterruptedException::class, JSONException::class)
    fun onIntentReceive(intent: Intent)  {
        intent.toString()


        when (intent.action){
            "android.intent.action.BOOT_COMPLETED" ->{//起動完了通知受信
                // Boot and package-replaced events call updateGeo synchronously on the caller's
                // thread, with no location.
                mGeoContext?.geoDetectManager?.updateGeo(null)
            }
            "android.intent.action.MY_PACKAGE_REPLACED" ->{//アプリ更新通知
                mGeoContext?.geoDetectManager?.updateGeo(null)
            }
            "jp.pp.geofence.location.changed" -> {
                // Location updates are posted to the geo thread, so this method returns at once.
                // Exceptions raised there are caught on that thread and never reach the caller.
                mGeoControllerHandler?.post {
                    try {
                        // Only the result's lastLocation is used; a missing result or a null
                        // location skips the update.
                        if(LocationResult.hasResult(intent)) {
                            val result = LocationResult.extractResult(intent)
                            if (result != null) {
                                val loc = result.lastLocation
                                if (loc != null) {
                                    loc.toString()
                                    mGeoContext?.geoDetectManager?.updateGeo(loc)
                                }
                            }
                        }
                    }catch (e:Exception){
                        e.message
                    }
                }
                return
            }
            "jp.pp.geofence.detect"->{
                // Detect intents are also posted, and the whole intent goes to detectGeo. Actions
                // not listed here are ignored.
                mGeoControllerHandler?.post {
                    try {
                        mGeoContext?.geoDetectManager?.detectGeo(intent)
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
        }
    }

    //状態更新コールバック
    fun updateState(sdkThread: HandlerThread) {
        sdkThread.toString()
        mSdkContext?.debugLogGenerator?.generateDebugLog("debug","ジオ制御 状態更新",null)

        // Every manager gets the same SDK thread, in this order: log generator, resource manager,
        // detect manager.
        mGeoContext?.geoLogGenerator?.updateState(sdkThread)

        mGeoContext?.geoResourceManager?.updateState(sdkThread)
        mGeoContext?.geoDetectManager?.updateState(sdkThread)
    }
}
