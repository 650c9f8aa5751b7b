/*
 * Declares the frequency checks for a notice: an app-wide check by notice id and date, a check of
 * one notice against its JSON frequency settings, and a state update that runs with a given
 * handler thread.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import android.os.HandlerThread
import java.util.Date
import org.json.JSONObject

interface PP3NFrequencyControllerIF {
    fun checkAppFrequency(
        noticeId: Int,
        noticeDate: Date
    ): PP3NFrequencyCheckResult
    fun checkNoticeFrequency(
        noticeId: Int,
        frequency: JSONObject,
        noticeDate: Date
    ): PP3NFrequencyCheckResult
    fun updateState(sdkThread: HandlerThread)
}
