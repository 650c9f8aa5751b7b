/*
 * Holds the OS-level and channel-level push permission results; either one stays null when it is
 * not supplied.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

data class PP3NPermissionResult (
    /** OSのプッシュ通知の設定結果 */
    val enable: Boolean? = null,
    /** チャンネルのプッシュ通知の設定結果 */
    val channelEnable: Boolean? = null
)
