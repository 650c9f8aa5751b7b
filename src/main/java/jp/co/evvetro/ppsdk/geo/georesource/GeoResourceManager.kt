/*
 * Connects geo resources to the SDK. setup registers two tasks with the task manager and hooks
 * this instance into the S3 resource manager and the geo detect manager through callback objects.
 * updateState reads the geo state, stores it in the shared companion field and, when the state
 * switches from off to on, posts a resource update to the SDK thread. Completion callbacks are
 * kept by id in a map that every instance shares.
 */
package jp.co.evvetro.ppsdk.geo.georesource

import android.os.Handler
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoResourceManagerIF

class GeoResourceManager(val sdkContext: PP3CSDKContextIF, val geoContext: PP3GGeoContextIF):
    PP3GGeoResourceManagerIF {

    private val startupTask = UpdateGeoResourceTask(sdkContext, geoContext)
    private val rangeMeshTask = DeleteGeoStateTask(sdkContext, geoContext)

    /**
     * These fields belong to the class rather than to an instance, so every GeoResourceManager
     * reads and writes the same values.
     */
    companion object {
        var initialized = false
        val lock = Any()
        var geoState = false
        val geoResourceCallbacks = HashMap<String, ()->Unit>()
        var pendingCallbacks: ArrayList<()->Unit>? = null
        var callbackAddressMeshList: ArrayList<String>? = null

        init {
            // Naming the GeoResourceUpdater object here makes it initialize when this companion
            // loads.
            GeoResourceUpdater
        }
    }

    /**
     * Any Exception from the update is caught here, so it does not propagate out of the posted
     * runnable on the SDK thread.
     */
    private fun runGeoResourceUpdate() {
        // ジオリソース更新
        try {
            Thread.currentThread().name
            GeoResourceUpdater.updateGeoResource(sdkContext, geoContext, true)
        } catch (e: Exception) {
            e.message
        }

    }

    override fun addGeoResourceCompleteCallback(
        callBackId: String,
        geoResourceCompleteCallback: ()->Unit
    ) {
        // Adding a callback with an id that is already used replaces the earlier callback.
        geoResourceCallbacks[callBackId] = geoResourceCompleteCallback
    }

    /**
     * 初期化
     */
    override fun setup() {

        // タスクの登録
        sdkContext.taskManager.addTask(startupTask, true)
        sdkContext.taskManager.addTask(rangeMeshTask, false)
        // ジオResource更新コールバック追加
        sdkContext.s3ResourceManager.addGeoCallback("UpdateGeoResourceCallback", GeoResourceFallbackCallback(this))
        // 地域メッシュ更新コールバック追加
        geoContext.geoDetectManager
            .addLocationUpdateCallback("UpdateGeoRangeMeshCallback", LocationUpdateCallback(this))

    }

    override fun updateState(sdkThread: HandlerThread) {
        // The previous value is the only way to detect a transition: false then true posts one
        // update, true then true posts nothing, and true then false posts nothing.
        val prevState = geoState
        geoState = geoContext.geoStateAccessor.getGeoState()
        // OFFからONに変わった時だけリソースを更新する
        if (!prevState && geoState) {
            Handler(sdkThread.looper).post {
                runGeoResourceUpdate()
            }
        }
    }
}
