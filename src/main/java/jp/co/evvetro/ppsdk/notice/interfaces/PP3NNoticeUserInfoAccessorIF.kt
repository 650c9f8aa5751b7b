/*
 * Reads the stored user info, which may be null, and stores new user info from a string, returning
 * whether that succeeded.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

/**
 * 内部モジュール向けのインターフェクラス。
 */
interface PP3NNoticeUserInfoAccessorIF {
    fun getUserInfo():PP3NUserInfoEntity?
    fun setUserInfo(userInfoData:String):Boolean
}
