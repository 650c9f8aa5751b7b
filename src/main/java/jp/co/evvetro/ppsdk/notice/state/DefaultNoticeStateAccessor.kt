/*
 * Notices may run only while the SDK is working, the app setting noticeStart is not false, and
 * remote config push.stop is not true.
 */
package jp.co.evvetro.ppsdk.notice.state

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeStateAccessorIF

/**
 * 通知状態アクセッサ（実装デフォルト）
 *
 */
class DefaultNoticeStateAccessor(private val sdkContext: PP3CSDKContextIF) : PP3NNoticeStateAccessorIF {
    //通知機能の動作状態
    override fun getNoticeState(): Boolean {
            // Each call also refreshes noticeEnabled, so the property reflects the last check.
            noticeEnabled = isSdkWorking()
            //SDKが動作状態でない場合は以降の判定は行わない
            if (!noticeEnabled) return false
            //通知起動状態の判定（通知ONの場合）
            return when {
                sdkContext.appSettingAccessor.noticeStart == false -> false
                // The push.stop key defaults to false, so an absent key does not block notices.
                sdkContext.remoteConfigAccessor.getValue("push.stop", Boolean::class.java, false) == true -> false
                else -> true
            }
        }

    //SDKの状態
    var noticeEnabled : Boolean = isSdkWorking()
        private set

    /**
     * PP3SDK自身の作動状態が想定内かデフォルト判定
     * ロード中は前回の判定結果を維持する
     *
     * @return 正常ならtrue
     */
    private fun isSdkWorking(): Boolean {
        return when (sdkContext.ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.WORK -> true
            // While LOADING, the last value is reused: WORK followed by LOADING still gives true.
            PP3CPPSdkState.LOADING -> this.noticeEnabled
            else -> false
        }
    }
}
