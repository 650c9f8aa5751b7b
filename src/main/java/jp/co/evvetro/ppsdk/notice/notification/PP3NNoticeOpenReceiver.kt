/*
 * Handles taps on notifications. A non-null intent flagged pp3_notification_flg has its
 * notification and trigger extras copied into a fresh Intent tagged doNoticeTap, which goes
 * straight to the controller's click handler. Intents without the flag are only logged. SDK setup
 * and controller lookup run first, inside the same try, so any exception they or later steps raise
 * ends handling with nothing rethrown.
 */
package jp.co.evvetro.ppsdk.notice.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.notice.controller.NoticeControllerAccessor
import jp.co.evvetro.ppsdk.notice.controller.PP3NNoticeController

/**
 * 通知のクリックイベント受信用BroadcastReceiver
 *
 */
class PP3NNoticeOpenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // The intent is nullable in this override, and a null intent returns without logging.
        intent?.let { open_Intent ->
            try {
                //SDK初期化チェック
                PPSDKManager.sharedManager(context)

                // The controller is fetched before the flag check because both branches log
                // through its SDK context; if that context is null, the log is skipped.
                val controller: PP3NNoticeController = NoticeControllerAccessor.getController()

                //通知クリックからの起動であることをログへ出力
                controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "通知クリック検知", null)

                //PP3の外部起動は受け付けないように通知からの情報判断で対処
                //Intentデータの取り出して内部起動用インテントを用意
                //PP3の通知からの起動であることを確認
                if (open_Intent.getBooleanExtra("pp3_notification_flg", false)) {

                    //通知時の本文情報のみを抽出
                    val noticeId = open_Intent.getStringExtra("notification_id")
                    val noticeTitle = open_Intent.getStringExtra("notification_title")
                    val noticeMessage = open_Intent.getStringExtra("notification_message")
                    val noticeUrl = open_Intent.getStringExtra("notification_url")
                    val triggerKind = open_Intent.getStringExtra("trigger_kind")
                    // Missing trigger IDs arrive as -1, and absent string extras stay null and are
                    // copied as null.
                    val triggerId = open_Intent.getIntExtra("trigger_id", -1)
                    val triggerTagId = open_Intent.getIntExtra("trigger_tag_id", -1)
                    val triggerEvent = open_Intent.getStringExtra("trigger_event")
                    val pushStart = open_Intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
                    val pushEnd = open_Intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")
                    // The new Intent has no action or component and is handed to
                    // onNotificationClickReceive rather than sent, so only the listed extras cross
                    // over and any other extra on the tap intent is dropped.
                    val newIntent = Intent()
                    newIntent.putExtra("noticeServiceProcKind", "doNoticeTap")
                    newIntent.putExtra("notification_id", noticeId)
                    newIntent.putExtra("notification_title", noticeTitle)
                    newIntent.putExtra("notification_message", noticeMessage)
                    newIntent.putExtra("notification_url", noticeUrl)
                    newIntent.putExtra("trigger_kind", triggerKind)
                    newIntent.putExtra("trigger_id", triggerId)
                    newIntent.putExtra("trigger_tag_id", triggerTagId)
                    newIntent.putExtra("trigger_event", triggerEvent)
                    newIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", pushStart)
                    newIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", pushEnd)

                    //通知クリックの受信処理
                    controller.onNotificationClickReceive(newIntent)
                }else{
                    //PP3の通知ではないため処理中断(外部からの起動は無視)
                    controller.mSdkContext?.debugLogGenerator?.generateDebugLog("debug", "通知クリック検知処理中断(PP3以外の通知)", null)
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

}
