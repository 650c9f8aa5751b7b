/*
 * Pairs a log request body with the callback that receives its message and result.
 */
package jp.co.evvetro.ppsdk.core.interfaces

class PP3CLogSendObj (
    val requestBody: String,
    val callback: (msg:String?, result:String?)->Unit
)
