/*
 * Holds the fixed settings for two event queues, the main one and one for failed events: each has
 * a queue file name, retry limit, retry interval, send timeout, handler thread name and
 * preferences name. The discarded and failed queue names are built from QUEUE_NAME, so renaming it
 * renames both.
 */
package jp.tjkapp.adfurikunsdk.moviereward

internal object GlossomAdsEventConfig {

    // このキューを送信する為のファイル名
    const val QUEUE_NAME = "event"
    // このキューを送信する為のファイル名（破棄）
    const val QUEUE_NAME_DISCARDED = "discarded_$QUEUE_NAME"
    // リトライ上限回数
    const val MAX_RETRY_COUNT = 4
    // リトライ間隔
    const val RETRY_INTERVAL = 2
    // 送信時のタイムアウト
    const val TIMEOUT = 10
    // Handler名
    const val HANDLER_NAME = "glossomAdsLibraryEvent"
    // 保存先Sharedpreference
    const val PREF_NAME = "GlossomAdsLibrary_Event"
    // 送信に失敗したイベントのキューファイル名
    const val FAILED_QUEUE_NAME = "${QUEUE_NAME}_failed"
    // 送信に失敗したイベントの送信時のタイムアウト
    const val FAILED_TIMEOUT = 20
    // 送信に失敗したイベントのリトライ間隔
    const val FAILED_RETRY_INTERVAL = 2
    // 送信に失敗したイベントのリトライ上限回数
    const val FAILED_MAX_RETRY_COUNT = 4
    // 送信に失敗したイベント処理スレッドの名前
    const val FAILED_HANDLER_NAME = "glossomAdsLibraryEventFailed"
    // キューの内容を保持しておく領域 名
    const val FAILED_PREF_NAME = "GlossomAdsLibrary_EventFailed"

}
