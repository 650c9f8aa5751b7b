package jp.co.evvetro.ppsdk.core.interfaces

import android.app.Activity
import android.os.HandlerThread

import java.util.HashMap

import jp.co.evvetro.ppsdk.core.PPCheckInResult

/**
 * addCheckInCallback takes its callBackId from CALLBACK_ID_GEO or CALLBACK_ID_BEACON below.
 * updateLocationAndCheckIn reports through a three-argument callback ending in PPCheckInResult.
 */
interface PP3CCheckInControllerIF {

    /**
     * ライブラリの状態を更新するメソッド
     * @param sdkThread 共通Thread
     * @return なし
     */
    fun updateState(sdkThread: HandlerThread)

    /**
     * コントローラに対する通知可否を設定
     * @param callBackId コールバックのID“geo”,“beacon”
     * @param checkInCallback コントローラへ通知するクラス
     */
    fun addCheckInCallback(callBackId: String, checkInCallback: PP3CCheckInIF)

    /**
     * 位置情報更新とチェックインを行う
     * @param activity アクティビティ(ユーザーが保持しているもの)
     * @param option 疑似チェックインテストのための情報取得オプション
     * @param callback 通知のコールバック
     */
    fun updateLocationAndCheckIn(activity: Activity, option: HashMap<String,String>?, callback: (String, String?, PPCheckInResult?) -> Unit)


    companion object{
        const val CALLBACK_ID_GEO  = "geo"
        const val CALLBACK_ID_BEACON = "beacon"
    }
}
