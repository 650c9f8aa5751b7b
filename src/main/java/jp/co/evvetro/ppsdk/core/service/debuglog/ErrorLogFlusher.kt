/*
 * Moves error records that DebugLogGenerator saved in SharedPreferences into the SDK log database,
 * running as a no-argument callback. It does nothing unless the owner is enabled and
 * "debug.error_log_create_flag" is not false, with a null value counted as true. The single crash
 * record is removed only after a successful write. The error array is rewritten to hold only the
 * entries whose write returned -1, or removed when none failed. It returns true in every case.
 */
package jp.co.evvetro.ppsdk.core.service.debuglog

import org.json.JSONArray
import org.json.JSONObject

class ErrorLogFlusher(private val owner: DebugLogGenerator) : () -> Boolean {
    override fun invoke(): Boolean {
        if (owner.enabled) {
            val debugLogCreateFlag =
                owner.sdkContext.remoteConfigAccessor.getValue("debug.error_log_create_flag", Boolean::class.java, true) ?: true
            if (debugLogCreateFlag) {
                //処理1: errorHandlerLogがあれば書き込む、書き込めたものは削除する
                val errorHandlerLogStr = owner.prefs.getString("errorHandlerLog", null)
                if (errorHandlerLogStr != null) {
                    // Stored records use the key "stacktrace", while the database record uses
                    // "stack_trace", the same field name generateDebugLog writes.
                    val errorHandlerLog = JSONObject(errorHandlerLogStr)
                    val message = errorHandlerLog.getString("message")
                    val stacktrace = errorHandlerLog.getString("stacktrace")
                    val logObject = JSONObject()
                    logObject.put("type", "debug")
                    // "time" is when the flush runs, not when the error happened; the original
                    // time survives only in the message prefix.
                    logObject.put("time", System.currentTimeMillis())
                    logObject.put("log_idx", owner.sdkContext.sharePreferenceAccessor.getLogIdx())
                    logObject.put("level", "error")
                    logObject.put("message", message)
                    logObject.put("stack_trace", stacktrace)
                    val logObjectStr = logObject.toString()
                    val id = owner.sdkContext.logDBAccessor.registerLog("debug", logObjectStr, false)
                    // Any id above -1 counts as written, so a failed write leaves the crash record
                    // in place for the next flush.
                    if (id > -1) {
                        owner.prefs.edit().remove("errorHandlerLog").commit()
                    }
                }

                //処理2: errorLogを書き込み、書き込めなかったものだけ残す
                val errorLogStr = owner.prefs.getString("errorLog", null)
                if (errorLogStr != null) {
                    val errorLog = JSONArray(errorLogStr)
                    val filteredErrorLog = JSONArray()
                    // Each entry is written on its own, and the ones that fail are kept in their
                    // original order.
                    for (i in 0 until errorLog.length()) {
                        val errorHandlerLog = errorLog.get(i) as JSONObject
                        val message = errorHandlerLog.getString("message")
                        val stacktrace = errorHandlerLog.getString("stacktrace")
                        val logObject = JSONObject()
                        logObject.put("type", "debug")
                        logObject.put("time", System.currentTimeMillis())
                        logObject.put("log_idx", owner.sdkContext.sharePreferenceAccessor.getLogIdx())
                        logObject.put("level", "error")
                        logObject.put("message", message)
                        logObject.put("stack_trace", stacktrace)
                        val logObjectStr = logObject.toString()
                        val id = owner.sdkContext.logDBAccessor.registerLog("debug", logObjectStr, false)
                        if (-1L == id) {
                            filteredErrorLog.put(errorHandlerLog)
                        }
                    }

                    //処理3: 新しいerrorLogがあれば作り直す、長さ0であれば削除する
                    if (0 == filteredErrorLog.length()) {
                        owner.prefs.edit().remove("errorLog").commit()
                    } else {
                        filteredErrorLog.toString()
                        val filteredErrorLogStr = filteredErrorLog.toString()
                        owner.prefs.edit().putString("errorLog", filteredErrorLogStr).commit()
                    }
                }
            }
        }
        // The result does not reflect whether any write succeeded.
        return true
    }
}
