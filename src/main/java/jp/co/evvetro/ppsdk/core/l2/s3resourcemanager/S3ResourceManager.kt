/*
 * Registers the S3 update task and holds the callback tables that the updater runs after a
 * refresh. The constructor hands an UpdateS3ResourceTask to the task manager, with a named ADID
 * task listed in its mPreTasks. The callback maps, the lock and the enabled flag live in the
 * companion object, so every instance and S3ResourceUpdater share them. updateState turns enabled
 * off in the STOP state and, when it changes from off to on, posts one immediate update onto the
 * SDK thread.
 */
package jp.co.evvetro.ppsdk.core.l2.s3resourcemanager

import android.os.Handler
import android.os.HandlerThread
import java.util.Date
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CS3ResourceManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

class S3ResourceManager(sdkContext: PP3CSDKContextIF) :
    PP3CS3ResourceManagerIF {
    var sdkContext: PP3CSDKContextIF? = null
    var updateTask: UpdateS3ResourceTask? = null

    init {
        this.sdkContext = sdkContext
        this.updateTask = UpdateS3ResourceTask(sdkContext);
        this.updateTask!!.mPreTasks.add("PP3AAdidManager_GetAdidTask")
        sdkContext.taskManager.addTask(updateTask!!, true)
    }

    override fun addBeaconCallback(callBackId: String, beaconConfigCallback: () -> Any) {
        // Registering under an id that is already present replaces the earlier callback; the maps
        // are plain HashMaps with no locking of their own.
        beaconCallbacks[callBackId] = beaconConfigCallback
    }

    override fun addGeoCallback(callBackId: String, geoCallback: () -> Any) {
        geoCallbacks[callBackId] = geoCallback
    }

    override fun addNoticeCallback(callBackId: String, noticeConfigCallback: () -> Any) {
        noticeCallbacks[callBackId] = noticeConfigCallback
    }

    override fun addRemoteConfigCallback(callBackId: String, remoteConfigCallback: () -> Any) {
        remoteConfigCallbacks[callBackId] = remoteConfigCallback
    }

    override fun delBeaconCallback(callBackId: String) {
        beaconCallbacks.remove(callBackId)
    }

    override fun delGeoCallback(callBackId: String) {
        geoCallbacks.remove(callBackId)
    }

    override fun delNoticeCallback(callBackId: String) {
        noticeCallbacks.remove(callBackId)
    }

    override fun delRemoteConfigCallback(callBackId: String) {
        remoteConfigCallbacks.remove(callBackId)
    }

    override fun updateState(sdkThread: HandlerThread) {
        val oldState = enabled
        val curt = Thread.currentThread()
        val sdkState = sdkContext!!.ppsdkStateAccessor.getPPSdkState()
        sdkState.toString()
        curt.name
        val newState: Boolean = when (sdkState) {
            PP3CPPSdkState.STOP -> {

                // Zeroing the last auth time makes the next update call the auth API again and
                // lets UpdateS3ResourceTask skip its interval check.
                updateTask!!.sdkContext.sharePreferenceAccessor
                    .putLong("app_auth_last_time", 0L)

                false
            }

            else -> true
        }

        enabled = newState

        // Only the change from disabled to enabled posts an update; later calls while already
        // enabled post nothing.
        if (!oldState && newState) {
            val taskHandler = Handler(sdkThread.looper)
            taskHandler.post {
                try {
                    Thread.currentThread().name
                    // The status code is discarded and any exception is swallowed.
                    S3ResourceUpdater.updateS3Resources(sdkContext!!, Date().time)

                } catch (e: Exception) {
                    // DO NOTHING
                }
            }
        }
    }

    override fun doUpdateS3Resource(): String {
        return S3ResourceUpdater.updateS3Resources(sdkContext!!, Date().time)
    }

    companion object {
        val geoCallbacks: HashMap<String, () -> Any> = HashMap()
        val noticeCallbacks: HashMap<String, () -> Any> = HashMap()
        val beaconCallbacks: HashMap<String, () -> Any> = HashMap()
        val remoteConfigCallbacks: HashMap<String, () -> Any> = HashMap()

        /**
         * S3ResourceUpdater holds this around the auth and remote config steps, so two refreshes
         * cannot run those steps at the same time.
         */
        val lock = Any()

        /**
         * UpdateS3ResourceTask reads this flag; while it is false, doTask returns 1 without
         * updating.
         */
        var enabled = false;
    }
}
