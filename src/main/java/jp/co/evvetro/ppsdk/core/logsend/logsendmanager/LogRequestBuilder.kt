/*
 * Builds the JSON body and HTTP headers for a log upload from the app identity that
 * LogSenderManager keeps in its companion object. Both send paths pass the same timestamp to both
 * builders, so the body's timestamp matches the one signed into PPAUTH.
 */
package jp.co.evvetro.ppsdk.core.logsend.logsendmanager

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.util.AuthTokenUtil
import org.json.JSONArray
import org.json.JSONObject

object LogRequestBuilder {

    fun buildLogSendBody(timestamp: Long, logList: ArrayList<PP3CLogDBEntity>): String {
        val ppmVer = LogSenderManager.ppmVer

        val root = JSONObject()
        root.put("os", "android")
        root.put("ver", LogSenderManager.ppmVer)
        root.put("app", LogSenderManager.packageName)
        root.put("uuid", LogSenderManager.uuid)
        root.put("timestamp", timestamp)

        val logsObject = JSONObject()
        val logsHashMap = LinkedHashMap<String, JSONArray>()
        // Each entity goes under the key of the first LogTypeGroup whose logType equals its own;
        // an entity with no matching group is left out of the body.
        for (entity in logList) {
            // 区分け
            var key: String? = null
            for (logType in LogTypeGroup.values()) {
                if (logType.logType == entity.logType) {
                    key = logType.key
                    break
                }
            }
            if (key != null) {
                if (logsHashMap[key] == null) {
                    logsHashMap[key] = JSONArray()
                }

                // entity.log must be a JSON object string, or JSONObject throws JSONException and
                // no body is built for the batch.
                val logObject = JSONObject(entity.log)
                logsHashMap[key]?.put(logObject)
            }
        }

        // Every group key is written, with an empty array when it had no logs, so the logs object
        // always carries the full set of keys.
        for (logType in LogTypeGroup.values()) {
            var logArray: JSONArray? = logsHashMap[logType.key]
            if (logArray == null) {
                logArray = JSONArray()
            }

            logsObject.put(logType.key, logArray)
        }

        root.put("logs", logsObject)

        return "${root.toString()}"
    }

    fun buildRequestHeaders(timestamp: Long): HashMap<String, String> {
        val ppmVer = LogSenderManager.ppmVer

        val headers = HashMap<String, String>()
        headers["Content-type"] = "application/json"
        PP3CNetworkAccessorIF.getDefaultUserAgent()?.run { headers["User-Agent"] = this}

        // The token source joins a fixed prefix, the package name, the timestamp and the uuid with
        // underscores, and is encrypted with appAuthKey; a null result becomes an empty PPAUTH
        // header.
        val sourceStr = "PP3API-LOG1.0.0_android_${LogSenderManager.packageName}_${timestamp}_${LogSenderManager.uuid}"
        val ppauthToken = AuthTokenUtil.encrypt(LogSenderManager.appAuthKey, sourceStr)
        headers["PPAUTH"] = ppauthToken ?: ""
        return headers
    }
}
