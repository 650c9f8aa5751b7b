/*
 * Contract for the manager that handles incoming Firebase Cloud Messaging pushes; it takes the SDK
 * HandlerThread through a state update.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import android.content.pm.PackageManager
import android.os.HandlerThread
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONException

/**
 * 内部モジュール向けのインターフェクラス。 NotificationProcManagerのインターフェース。
 */
interface PP3NNotificationProcManagerIF {
    fun updateState(sdkThread: HandlerThread)

    /**
     * Implementations may throw a package lookup failure, an interrupt or a JSON parse error, so
     * callers must handle all three.
     */
    @Throws(PackageManager.NameNotFoundException::class, InterruptedException::class, JSONException::class)
    fun onRemotePushNotification(message: RemoteMessage)
}
