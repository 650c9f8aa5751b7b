/*
 * Forwards each broadcast this receiver gets to the SDK controller, making sure the shared
 * PPSDKManager exists before SdkControllerUtil supplies the controller that handles the Intent.
 */
package jp.co.evvetro.ppsdk.core

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Objects
import jp.co.evvetro.ppsdk.core.service.SdkControllerUtil

/**
 * 各種SDKイベントを受け取るReceiver
 */
class PPSDKEventReceiver : BroadcastReceiver() {

    /**
     * コントローラーインスタンスを取得して、コントローラーにIntent情報を受け渡す
     *
     * @param context Context
     * @param intent インテント
     */
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent is dropped without creating the manager or forwarding anything.
        if (context != null && intent != null) {
            // Exceptions from the manager, the controller lookup or the Intent handling are caught
            // here and do not leave onReceive.
            try {

                Objects.toString(Thread.currentThread())

                // PPSDKManagerインスタンス未作成時は作成
                PPSDKManager.sharedManager(context)

                val controller = SdkControllerUtil.getController(context)
                controller.onIntentReceive(intent)

            } catch (e: Exception) {
                e.message
            }
        }
    }
}
