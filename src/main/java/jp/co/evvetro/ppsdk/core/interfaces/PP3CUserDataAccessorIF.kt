package jp.co.evvetro.ppsdk.core.interfaces

import java.io.IOException
import java.util.HashMap

/**
 * PP3CUserDataAccessorIF
 *
 * このクラスは、ユーザーデータを管理する為のクラスです。
 */
interface PP3CUserDataAccessorIF
{
    /**
     * UUIDを取得
     *
     * @return ユーザ識別番号
     */
    var uuid: String


    /**
     * AdidのFlagを取得
     *
     * @return Adidの使用Flag
     */
    var adTrackingLimit: Boolean?


    /**
     * アプリ毎に付与される広告ID
     *
     * @return adid
     */
    var adid: String?


    /**
     * 同意コードを取得する
     *
     * @return 同意コード
     */
    var logLinkId: String?


    /**
     * 前回のUuidを取得する
     *
     * @return 前回のUUID
     */
    var olduuid: String?


    /**
     * デバイストークンを取得
     *
     * @return デバイストークン
     */
    var deviceToken: String?


    /**
     * 配信の配信先を識別するID
     *
     * @return Push会員識別ID
     */
    var pushMemberId: String?


    /**
     * ユーザーセグメントを保存する
     *
     * @param[key] セグメントキー
     * @param[value] セグメントの内容
     */
    @Throws(IOException::class)
    fun setUserSegment(key: String, value: String?)

    /**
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
