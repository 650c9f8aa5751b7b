package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * storeErrorHandlerLog takes throwables from the thread handler. storeErrorLog takes other
 * exceptions. generateDebugLog accepts a null throwable for message-only logs.
 */
interface PP3CDebugLogGeneratorIF {

    /**
     * コールバックを設定するためのメソッド
     * @return なし
     */
    fun setupCallback()
    /**
     * ライブラリの状態を更新するメソッド
     * @param sdkThread 共通Thread
     * @return なし
     */
    fun updateState(sdkThread: HandlerThread)
    /**
     *
     * @param throwable スレッドハンドラのログ
     */
    fun storeErrorHandlerLog(throwable: Throwable)
    /**
     *
     * @param throwable 例外のログ
     */
    fun storeErrorLog(throwable: Throwable)
    /**
     * デバッグログのレベル、メッセージ、Throwableからデバッグログを生成する
     * @param level デバッグログのレベル
     * @param message 送信されるアラートのメッセージ
     * @param throwable  スタックトレースを含むスローされたオブジェクト
     */
    fun generateDebugLog(level: String, message: String, throwable: Throwable?): Long

    /**
     * Level strings passed to generateDebugLog.
     */
    companion object{
        const val LEVEL_ERROR  = "error"
        const val LEVEL_DEBUG = "debug"
        const val LEVEL_SYS  = "sys"
    }
}
