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
    fun getUuid(): String

    /**
     * UUIDを登録
     * @param[uuid] ユーザ識別コード
     */
    fun setUuid(uuid: String)

    /**
     * AdidのFlagを取得
     *
     * @return Adidの使用Flag
     */
    fun getAdTrackingLimit(): Boolean?

    /**
     * AdidのFlagを登録
     * @param[flg] AdidのFlag
     */
    fun setAdTrackingLimit(flg: Boolean?)

    /**
     * アプリ毎に付与される広告ID
     *
     * @return adid
     */
    fun getAdid(): String?

    /**
     * 広告IDを登録
     * @param[adid] 広告ID
     */
    fun setAdid(adid: String?)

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
     * 前回のUuidを取得する
     *
     * @return 前回のUUID
     */
    fun getOlduuid():String?

    /**
     * 前回のUuidを登録
     * @param[olduuid] 前回のUUID
     */
    fun setOlduuid(olduuid: String?)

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
    fun getPushMemberId():String?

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
