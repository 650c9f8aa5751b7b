/*
 * Groups three notification jobs: creating the SDK's notification channel once, getting the
 * messaging token, and choosing the channel name. createNoticeChannel asks getNoticeChannelName
 * for a name only when the channel does not exist yet. fetchDeviceToken blocks on Firebase
 * Messaging tasks and compares the new token with the one held by userDataAccessor. When the two
 * differ, it deletes the token and fetches it again. It never saves the token itself.
 */
package jp.co.evvetro.ppsdk.notice.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.local.fcm.FirebaseAppHolder

object NotificationUtils {
    /**
     * 通知チャネルを作成する。
     * 既に存在する場合は何もしない。
     */
    @JvmStatic
    fun createNoticeChannel(sdkContext: PP3CSDKContextIF) {
        val notificationManager =
            sdkContext.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 通知チャネルが存在しない場合のみ作成する
        val channelId = "jp.evvetro.ppsdk3.android.notice.ChannelId"
        // The name is computed only when the channel is created, so a later label change does not
        // rename an existing channel.
        if (null == notificationManager.getNotificationChannel(channelId)) {
            val name: String = getNoticeChannelName(sdkContext)
            val importance = NotificationManager.IMPORTANCE_DEFAULT // デフォルト
            val notificationChannel = NotificationChannel(channelId, name, importance)

            // ロック画面では通知の内容を非表示にする
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            // 通知チャネル作成
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * デバイストークンを取得する。
     * @param context
     * @return 取得できたデバイストークン（取得に失敗した場合は "device_token_error" が返る）
     * 通知がOFFの時は null が返る
     */
    @JvmStatic
    fun fetchDeviceToken(context: Context, sdkContext: PP3CSDKContextIF): String? {
        try {
            val notificationManagerCompat = NotificationManagerCompat.from(sdkContext.applicationContext)
            // Null means notifications are turned off. This is kept apart from
            // "device_token_error", which means they are on but no token could be obtained.
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                // 通知OFF時はデバイストークンを取得しない
                return null
            }
            val firebaseMessaging =
                FirebaseAppHolder().getApp(context,sdkContext).get(FirebaseMessaging::class.java) as FirebaseMessaging

            // デバイストークン(FCMトークン)の取得
            val deviceToken = try {
                val tokenTask = firebaseMessaging.token
                // Tasks.await blocks until the task ends and throws if the task fails or if it is
                // called on the main thread. The catch below turns that into the error string.
                Tasks.await(tokenTask)
                if (tokenTask.isSuccessful) {
                    // タスクが成功した場合は取得したトークンを返却
                    tokenTask.result
                } else {
                    // トークン取得失敗時はデバイストークンエラーを返却
                    return "device_token_error"
                }
            } catch (e: Exception) {
                e.message
                sdkContext.debugLogGenerator.storeErrorLog(e)
                return "device_token_error"
            }

            // 以前保存していたデバイストークンを取得
            val savedDeviceToken: String? = sdkContext.userDataAccessor.deviceToken

            // When no token has been saved, or the new token matches the saved one, it is returned
            // directly. Only a mismatch with a saved token triggers the delete and the second
            // fetch.
            if (savedDeviceToken != null && deviceToken != savedDeviceToken) {
                // デバイストークン更新時のみ、一度トークンを削除して再度取得する
                try {
                    // The result of the delete is ignored, and the second fetch runs even if the
                    // delete failed.
                    val deleteTokenTask = firebaseMessaging.deleteToken()
                    Tasks.await(deleteTokenTask)
                    deleteTokenTask.isSuccessful
                } catch (e: Exception) {
                    e.message
                }

                // 再トークン取得（失敗時はデバイストークンエラーを返却）
                var newDeviceToken: String? = "device_token_error"
                try {
                    val tokenTask = firebaseMessaging.token
                    Tasks.await(tokenTask)
                    if (tokenTask.isSuccessful) {
                        // タスクが成功した場合は取得したトークンを返却
                        newDeviceToken = tokenTask.result
                    }
                } catch (e: Exception) {
                    e.message
                    sdkContext.debugLogGenerator.storeErrorLog(e)
                }
                return newDeviceToken
            }

            return deviceToken
        } catch (e: Exception) {
            e.message
        }
        // Reached when the enabled check or getting the messaging instance throws.
        return "device_token_error"
    }

    /**
     * 通知チャネル名を返す。
     * 取得できなかった場合は Application Label に「からのお知らせ」を付けて返す。
     * @return 通知チャネル名
     */
    @JvmStatic
    fun getNoticeChannelName(sdkContext: PP3CSDKContextIF): String {
        val context = sdkContext.applicationContext

        // Only a RuntimeException from noticeLabel leads to the fallback. Other exception types
        // propagate to the caller.
        return try {
            // 取得できた場合
            sdkContext.appSettingAccessor.noticeLabel
        } catch (e: RuntimeException) {
            // 取得できなかった場合
            val appInfo = context.applicationInfo
            // A labelRes of 0 means the label is held as plain text in nonLocalizedLabel rather
            // than as a resource. The Japanese suffix is added in both cases.
            val labelRes = appInfo.labelRes
            (if (labelRes == 0) appInfo.nonLocalizedLabel
                .toString() else context.getString(labelRes)) + "からのお知らせ"
        }
    }
}
