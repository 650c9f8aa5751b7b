package jp.co.evvetro.ppsdk.core.interfaces

import java.util.HashMap

import jp.co.evvetro.ppsdk.core.PPCheckInResult

/**
 * チェックイン機能に必要な各機能を結合するコントローラーが実装するインターフェイス。
 *
 */
interface PP3CCheckInIF {

    /**
     * チェックイン処理を実施。
     * @param option 疑似チェックインテストのための情報取得オプション
     * @return チェックインAPIの結果
     */
    suspend fun checkIn(option: HashMap<String,String>?): Pair<PP3CCheckInAvailableResult, PPCheckInResult>

    /**
     * チェックイン遷移の可否チェック。
     * @return チェックイン遷移可否情報
     */
    fun isCheckInAvailable(): PP3CCheckInAvailableResult

    /**
     * チェックインの中断。
     */
    fun cancelCheckIn()
}
