/*
 * Runs the boot and package-replaced handling that PP3GGeoEventReceiver hands off through
 * WorkManager. It rebuilds an Intent from the stored action, calls PPSDKManager.sharedManager with
 * the application context, and passes the intent to the controller. For those two actions the
 * controller calls updateGeo(null) on this worker thread.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import jp.co.evvetro.ppsdk.core.PPSDKManager

//GeoEventReceiverより非同期で呼び出されるWorker
internal class PP3GGeoWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        try {
            // If the key is missing, action is null and the Intent has no action, so the
            // controller matches no branch.
            val action = inputData.getString("intent_key_action")//更新をトリガーしたインテントのアクションを取得
            val intent = Intent(action)
            intent.toString()
            Thread.currentThread().toString()
            PPSDKManager.sharedManager(applicationContext)
            val controller = PP3GGeoController.getController()
            controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug","ジオWorker処理 開始 [intent:${intent}]",null)
            controller.onIntentReceive(intent)
            controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug","ジオWorker処理 終了 [intent:${intent}]",null)
        } catch (e: Exception) {
            e.message
            // Errors are stored through the SDK's error log when the controller has a context.
            PP3GGeoController.getController().mSdkContext?.debugLogGenerator?.storeErrorLog(e)
        }
        // Success is returned even after an exception, so WorkManager never retries.
        return Result.success()
    }

}
