package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

/**
 * ユーザーログ生成のIFクラス
 */
interface PP3CUserLogGeneratorIF {

    /**
     * ユーザーログ生成コールバック追加
     *
     * @param[callBackId] コールバックごとのユニークキー
     * @param[userLogGeneratorCallback] ユーザーログ生成後に呼ぶコールバック
     */
    public fun addUserLogGeneratorCallback(callBackId: String , userLogGeneratorCallback: (() -> Any?))

    /**
     * ユーザーログ生成コールバック削除
     *
     * @param[callBackId] コールバックごとのユニークキー
     */
    public fun delUserLogGeneratorCallback(callBackId: String)

    /**
     * ユーザーログ生成
     */
    public fun generateUserLog(): Long

    /**
     * SDKの状態を更新する
     *
     * @param[sdkThread] SDKが使用しているスレッド
     */
    fun updateState(sdkThread: HandlerThread)
}
