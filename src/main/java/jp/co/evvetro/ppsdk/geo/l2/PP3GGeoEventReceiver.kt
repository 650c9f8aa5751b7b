/*
 * Broadcast entry point for geofence and system events. It logs the intent and calls
 * PPSDKManager.sharedManager(context) before dispatching by action. Geofence detect and
 * location-changed intents go straight to the controller, which posts the work to its geo thread.
 * Boot and package-replaced intents are handed to WorkManager as a one-time PP3GGeoWorker carrying
 * only the action string. Any exception is caught, so onReceive never throws.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import jp.co.evvetro.ppsdk.core.PPSDKManager

//Geofenceから直接呼び出されるReceiver
class PP3GGeoEventReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            intent.toString()
            val controller = PP3GGeoController.getController()
            // The controller's SDK context is null until its init has run, so nothing is logged
            // before then.
            controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug","ジオイベント受信 [intent:${intent}]", null)
            PPSDKManager.sharedManager(context)
            when(intent.action){
                "jp.pp.geofence.detect" -> {//ジオ情報発見
                    controller.onIntentReceive(intent)
                }
                "jp.pp.geofence.location.changed" ->{//ロケーション変更
                    controller.onIntentReceive(intent)
                }
                "android.intent.action.MY_PACKAGE_REPLACED"->{//アプリ更新通知
                    //キューにWorkRequestを追加
                val workRequest = OneTimeWorkRequestBuilder<PP3GGeoWorker>()
                //インテントに入っている文字列をWorkerに渡す
                val data = Data.Builder().putString("intent_key_action",intent.action).build()
                // Only the action is stored. The worker rebuilds a bare Intent from it, so the
                // extras of the original intent are lost.
                workRequest.setInputData(data)

                // The controller's synchronous updateGeo(null) path then runs on the worker's
                // thread, not inside this broadcast callback.
                WorkManager.getInstance(context).enqueue(workRequest.build())
                }
                "android.intent.action.BOOT_COMPLETED" ->{//起動完了通知受信
                    //キューにWorkRequestを追加
                    val workRequest = OneTimeWorkRequestBuilder<PP3GGeoWorker>()
                    //インテントに入っている文字列をWorkerに渡す
                    val data = Data.Builder().putString("intent_key_action",intent.action).build()
                    workRequest.setInputData(data)

                    // Same hand-off as the package-replaced branch, under the boot action.
                    WorkManager.getInstance(context).enqueue(workRequest.build())
                }
            }
        }catch (e:Exception){
            e.message
        }
    }
}
