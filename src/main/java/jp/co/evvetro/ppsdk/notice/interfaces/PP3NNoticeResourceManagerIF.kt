/*
 * Contract for the notice resource manager; it exposes only a state update bound to the SDK
 * HandlerThread.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import android.os.HandlerThread

/**
 * 内部モジュール向けのインターフェクラス。 NoticeResourceManagerのインターフェース。
 */

interface PP3NNoticeResourceManagerIF {
    fun updateState(sdkThread: HandlerThread)
}
