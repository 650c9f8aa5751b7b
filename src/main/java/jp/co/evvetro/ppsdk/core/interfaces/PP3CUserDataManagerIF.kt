package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread

import java.io.IOException
import java.util.HashMap

/**
 * PP3CUserDataManagerIF
 *
 * このクラスは、ユーザーデータを管理する為のクラスです。
 */
interface PP3CUserDataManagerIF
{
    /**
     * SDKの状態を更新する
     *
     * @param[sdkThread] SDKが使用しているスレッド
     */
    fun updateState(sdkThread: HandlerThread)
    /**
     * 同意コードを取得する
     *
     * @return 同意コード
     */
    fun getLogLinkId():String?

    /**
     * 同意コードを登録
     * @param[logLinkId] 同意コード
     */
    fun setLogLinkId(logLinkId:String?)

    /**
     * デバイストークンを取得
     *
     * @return デバイストークン
     */
    fun getDeviceToken():String?

    /**
     * デバイストークンを登録
     * @param[deviceToken] デバイストークン
     */
    fun setDeviceToken(deviceToken: String?)

    /**
     * 配信の配信先を識別するID
     *
     * @return Push会員識別ID
     */
    fun  getPushMemberId():String?

    /**
     * 配信の配信先を識別するIDを登録
     * @param[pushMemberId] Push会員識別ID
     */
    fun setPushMemberId(pushMemberId: String?)

    /**
     * ユーザーセグメントを保存する
     *
     * @param[key] セグメントキー
     * @param[value] セグメントの内容
     */
    @Throws(IOException::class)
    fun setUserSegment(key: String, value: String?)



    /**
     *
     * ユーザーセグメントを全て削除する
     */
    @Throws(IOException::class)
    fun clearUserSegmentAll()

    /**
     * ユーザーセグメントの内容を取得する
     *
     * @param[key] セグメントキー
     */
    fun getUserSegment(key: String): String?

    /**
     * ユーザーセグメントを全て取得する
     */
    fun getUserSegmentAll(): HashMap<String, String>
}
