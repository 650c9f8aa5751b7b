/*
 * Routes Firebase Cloud Messaging callbacks and notification-click intents from the host app into
 * the SDK's notice controller. Each entry point calls PPSDKManager.sharedManager(context) before
 * it fetches the controller from NoticeControllerAccessor. The one exception is onNoticeClick when
 * it gets a null intent. onMessageReceived filters by sender, so only messages from the configured
 * sender ID or its topic prefix reach the controller, and its return value tells the caller
 * whether the message was claimed. The sent, error and deleted callbacks only write debug log
 * entries.
 */
package jp.co.evvetro.ppsdk.notice

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import java.util.Objects
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.notice.controller.NoticeControllerAccessor
import jp.co.evvetro.ppsdk.notice.controller.PP3NNoticeController

object PPNoticeManager {

    /**
     * FCMトークンを更新する。
     * @param context Context クラス
     */
    @JvmStatic
    fun onNewToken(context: Context) {
        // Runs before getController, the same order kept in every method here.
        PPSDKManager.sharedManager(context)
        val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
        rcon.mSdkContext?.debugLogGenerator?.generateDebugLog(
            "debug", "通知IF onNewToken", null)
        // Forwarded even when the log above was skipped because the SDK context or log generator
        // was null.
        rcon.onNewToken()
    }

    /**
     * FCMから送信されたメッセージを受信する。
     * @param context Context クラス
     * @param message RemoteMessage クラス
     * @return SDK宛てのメッセージであればtrue
     */
    @JvmStatic fun onMessageReceived(context: Context, message: RemoteMessage) : Boolean {
        PPSDKManager.sharedManager(context)
        val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
        val from = message.from
        val firebaseSenderID = rcon.mSdkContext?.appSettingAccessor?.firebaseSenderID ?: ""
        // With sender ID 123 the prefix is /topics/123_, so a message from /topics/123_news counts
        // as the SDK's.
        val sendTopic = "/topics/" + firebaseSenderID + "_"
        // A null or empty sender returns false before any matching, which is what makes the
        // non-null assertion below hold.
        if (TextUtils.isEmpty(from)) {
            return false
        }
        if (from == firebaseSenderID || from!!.startsWith(sendTopic)) {
            //ここにSDKからのメッセージは処理できる
            if (message.data.isEmpty()) {
                // A matching message with no data payload is still claimed as the SDK's, but it is
                // not forwarded to the controller.
                return true
            }
            //通知をさばく
            rcon.mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug", "通知IF onMessageReceived", null)
            rcon.onMessageReceived(message)
            return true
        }
        //無視
        return false
    }

    /**
     * 通知のユーザークリック（タップや開封）を検知する。
     * プロファイルSDKから生成された通知をユーザがクリック（タップや開封）したことを通知する。
     * @param intent Intent クラス
     * @param context Context クラス
     * @return 処理があった場合にはtrue, 処理がなかった場合にはfalse
     */
    @JvmStatic fun onNoticeClick(intent: Intent?, context: Context) : Boolean {
        // A null intent returns false without calling sharedManager.
        if (intent == null) {
            return false
        }
        PPSDKManager.sharedManager(context)
        // Only this action is handled; any other action returns false, although sharedManager has
        // already run.
        if ("jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK" == intent.action) {
            val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
            rcon.callNotificationClick(intent)
            return true
        }
        return false
    }

    /**
     * FCMの送信完了を検知する。
     * FCM(通知）の送信処理が正常に完了したことを通知する。
     * @param msgId メッセージID
     * @param context Context クラス
     */
    @JvmStatic fun onMessageSent(msgId: String, context: Context) {
        PPSDKManager.sharedManager(context)
        val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
        rcon.mSdkContext?.debugLogGenerator?.generateDebugLog(
            "debug", "通知IF onMessageSent[$msgId]", null)
    }

    /**
     * FCMの送信エラーを検知する。
     * FCM(通知）の送信処理時に、通知を送ることができなかった状態を検知する。
     * @param msgId メッセージID
     * @param exception 例外情報
     * @param context Context クラス
     */
    @JvmStatic fun onSendError(msgId: String, exception: Exception, context: Context) {
        Objects.toString(exception)
        PPSDKManager.sharedManager(context)
        val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
        // Logged at error level with the message ID and the exception's string form; nothing is
        // forwarded to the controller.
        rcon.mSdkContext?.debugLogGenerator?.generateDebugLog(
            "error", "通知IF onSendError[$msgId : $exception]", null)
    }

    /**
     * FCMの削除を検知する。
     * FCM(通知）のキューに保持している残りのメッセージの削除を検知する。
     * @param context Context クラス
     */
    @JvmStatic fun onDeletedMessages(context: Context) {
        PPSDKManager.sharedManager(context)
        val rcon: PP3NNoticeController = NoticeControllerAccessor.getController()
        rcon.mSdkContext?.debugLogGenerator?.generateDebugLog(
            "debug", "通知IF onDeletedMessages", null)
    }
}
