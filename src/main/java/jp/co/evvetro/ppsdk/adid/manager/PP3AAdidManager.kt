/*
 * Fetches the Google advertising ID and the limit-ad-tracking flag. It keeps them, along with an
 * exception flag and a work flag, in companion-object fields that every instance shares.
 * Construction records a version string and queues a GetAdidTask. That task reads work, calls
 * getGoogleAdInfo, and then reads adid, adTrackingLimit and exceptionFlag. updateState sets work
 * from the SDK state, so it must run before the task does anything.
 */
package jp.co.evvetro.ppsdk.adid.manager

import android.content.Context
import android.os.HandlerThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import jp.co.evvetro.ppsdk.core.interfaces.PP3CAppSettingAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkStateAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CTaskManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CUserDataAccessorIF

class PP3AAdidManager(
    val sharePreferenceAccessor: PP3CSharePreferenceAccessorIF,
    private val appSettingAccessor: PP3CAppSettingAccessorIF,
    private val ppsdkStateAccessor: PP3CPPSdkStateAccessorIF,
    val userDataAccessor: PP3CUserDataAccessorIF,
    private val taskManager: PP3CTaskManagerIF,
    val remoteConfig: PP3CRemoteConfigAccessorIF,
    private val debugLogGenerator: PP3CDebugLogGeneratorIF
) {
    companion object {
        // AdID取得
        private const val KEY_ADID_LAST_GET_TIME = "adid_last_get_time"
        private const val NO_PERMISSION_ADID = "00000000-0000-0000-0000-000000000000"
        private const val ADID_PERMISSION = "com.google.android.gms.permission.AD_ID"

        /**
         * These are written by getGoogleAdInfo and updateState and read by GetAdidTask straight
         * after the call.
         */
        var adid: String? = null
        var adTrackingLimit: Boolean? = null
        var exceptionFlag: Boolean = false
        var work: Boolean = false

        // AdIDタスク実行間隔（秒）
        private const val GET_ADID_TASK_EXECUTION_INTERVAL: Int = 24 * 60 * 60
    }

    init {
        appSettingAccessor.adidVer = "3.7.2"
        val getAdidTask = GetAdidTask(this)
        if (taskManager != null) {
            // The same task instance is added twice, first with the flag false and then with it
            // true.
            taskManager.addTask(getAdidTask, false)
            taskManager.addTask(getAdidTask, true)
        }
    }

    fun getGoogleAdInfo(context: Context) {
        try {
            val adIdClient: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)

            adTrackingLimit = adIdClient.isLimitAdTrackingEnabled()
            // The ID is set to null when tracking is limited or when it equals NO_PERMISSION_ADID.
            // adTrackingLimit is kept in both cases.
            adid = if (adTrackingLimit == true || NO_PERMISSION_ADID == adIdClient.id) {
                null
            } else {
                adIdClient.id
            }
        } catch (e: Exception) {
            // Clearing both values stops stale results from an earlier call from surviving a
            // failed lookup.
            adTrackingLimit = null
            adid = null
            // Once this is set, the task skips writing user data and the fetch time.
            exceptionFlag = true

            // デバッグログ処理
            debugLogGenerator.generateDebugLog("error", "[getGoogleAdInfo] Exception: $e", null)
        }
    }

    fun updateState(sdkThread: HandlerThread) {
        // SDK状態反映処理
        when (ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.STOP -> {
                // STOP is the only state that disables the task; every other state enables it.
                work = false
            }
            else -> {
                work = true
            }
        }
    }
}
