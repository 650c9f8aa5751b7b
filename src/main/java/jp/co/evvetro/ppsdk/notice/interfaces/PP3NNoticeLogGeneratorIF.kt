/*
 * Contract for the three kinds of notice log: a block log, an impression log and a click log. The
 * block and impression logs take the notice as a JSONObject along with optional results of earlier
 * checks. The click log works from the Intent of a tapped notification instead.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import android.content.Intent
import android.os.HandlerThread
import org.json.JSONException
import org.json.JSONObject

/**
 * 内部モジュール向けのインターフェクラス。 Notice LogGeneratorのインターフェース。
 */
interface PP3NNoticeLogGeneratorIF {
    /**
     * Gives the generator the SDK HandlerThread it works against.
     */
    fun updateState(sdkThread: HandlerThread)

    /**
     * Trigger and reason are the only required inputs besides the notice. Each check result (app
     * and notice frequency, permission, publish date, conditions) may be null when it was not
     * supplied.
     */
    @Throws(JSONException::class)
    fun createNoticeBlockLog(
        noticeData: JSONObject,
        appFqCheckResult: PP3NFrequencyCheckResult?,
        noticeFqCheckResult: PP3NFrequencyCheckResult?,
        trigger: JSONObject,
        callbackBeforePush: JSONObject?,
        permissionResult: PP3NPermissionResult?,
        publishDateResult: PP3NPublishDateResult?,
        conditionsResult: PP3NConditionsResult?,
        reason: String
    )

    /**
     * Unlike the block log, trigger may be null here.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun createNoticeImpLog(
        noticeData: JSONObject,
        appFqCheckResult: PP3NFrequencyCheckResult?,
        noticeFqCheckResult: PP3NFrequencyCheckResult?,
        trigger: JSONObject?,
        callbackBeforePush: JSONObject?
    )

    /**
     * The boolean tells the implementation whether URL processing applies to this click.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun createNoticeClickLog(
        noticeData: Intent,
        urlProcessingFlg: Boolean
    )
}
