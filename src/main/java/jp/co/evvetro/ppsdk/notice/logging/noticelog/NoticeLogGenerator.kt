/*
 * Builds JSON log records for notices: one when a notice is blocked, one when it is shown
 * (impression) and one when the user taps it. All three methods run under one shared lock and
 * return at once unless `enabled` is true, and `enabled` is only set by `updateState`, so that
 * must run before anything is logged. Block records go to the debug log generator as a "sys"
 * entry. Impression and click records are saved through the log DB accessor under "notice", then a
 * real-time send is requested. For block records, the companion encoders squeeze the segment, POI
 * and group conditions into short delimited strings.
 */
package jp.co.evvetro.ppsdk.notice.logging.noticelog

import android.content.Intent
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult.PP3NConditionGroupData
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult.PP3NConditionPoiData
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult.PP3NConditionSegmentData
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeLogGeneratorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPermissionResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPublishDateResult
import org.json.JSONArray
import org.json.JSONObject

class NoticeLogGenerator: PP3NNoticeLogGeneratorIF {
    /**
     * Gives access to the shared log index, debug log generator, log DB accessor and log sender
     * used by the create methods.
     */
    private val sdkContext:    PP3CSDKContextIF
    val noticeContext: PP3NNoticeContextIF

    /**
     * Starts false, so every create method drops its record until `updateState` has read a true
     * notice state.
     */
    var enabled = false
    /**
     * Private monitor that makes the three create methods run one at a time, so the log index read
     * and the registerLog/send pair of one record are not mixed with another record's.
     */
    private val lock = Object()

    constructor(sdkContext: PP3CSDKContextIF, noticeContext: PP3NNoticeContextIF) {
        this.sdkContext    = sdkContext
        this.noticeContext = noticeContext
    }

    /**
     * Copies the current notice state into `enabled` and reads nothing from `sdkThread`; call it
     * again whenever the notice state may have changed.
     */
    override fun updateState(sdkThread: HandlerThread) {
        this.enabled = noticeContext.noticeStateAccessor.getNoticeState()
    }

    /**
     * Each optional result adds its own section only when it is non-null; `reason` is stored as
     * given.
     */
    override fun createNoticeBlockLog(noticeData: JSONObject,
                                      appFqResult: PP3NFrequencyCheckResult?,
                                      noticeFqResult: PP3NFrequencyCheckResult?,
                                      trigger: JSONObject,
                                      callback: JSONObject?,
                                      permissionResult: PP3NPermissionResult?,
                                      publishDateResult: PP3NPublishDateResult?,
                                      conditionsResult: PP3NConditionsResult?,
                                      reason: String)
    {
        synchronized(this.lock) {
            if (!this.enabled) return
            // `or` here is Kotlin's non-short-circuit Boolean infix, so both `has` checks run; the
            // record is silently skipped if either the notice id or the trigger kind is missing.
            if (!noticeData.has("id") or !trigger.has("kind")) return

            val logJson = JSONObject()
            logJson.put("action", "notice_block")
            logJson.put("reason", reason)
            val noticeJson = JSONObject()
            // Throws JSONException if "id" holds something that can't be read as an int, such as a
            // non-numeric string.
            noticeJson.put("id", noticeData.getInt("id"))
            logJson.put("notice", noticeJson)
            val triggerJson = JSONObject()
            triggerJson.put("kind", trigger["kind"])
            // Optional trigger keys are copied with their original JSON types; "kind" is always
            // present because of the check above.
            if (trigger.has("id"))    triggerJson.put("id", trigger["id"])
            if (trigger.has("tag_id")) triggerJson.put("tag_id", trigger["tag_id"])
            if (trigger.has("event")) triggerJson.put("event", trigger["event"])
            logJson.put("trigger", triggerJson)

            // A result whose two fields are both null still adds an empty "push" object.
            if (permissionResult != null) {
                val pushJson = JSONObject()
                if (permissionResult.enable != null)        pushJson.put("enable",         permissionResult.enable)
                if (permissionResult.channelEnable != null) pushJson.put("channel_enable", permissionResult.channelEnable)
                logJson.put("push", pushJson)
            }
            if (publishDateResult != null) {
                // Writes one string of the form start~end/current, using the string form of each
                // date value; for example start "A", end "B" and current "C" give "A~B/C".
                logJson.put("publish_date", "${publishDateResult.startDate}~${publishDateResult.endDate}/${publishDateResult.currentDate}")
            }
            // The "conditions" object is added even when all three parts are null, in which case
            // it is empty.
            if (conditionsResult != null) {
                val conditionsJson = JSONObject()
                if (conditionsResult.segment != null) {
                    conditionsJson.put("segments", encodeSegmentData(conditionsResult.segment!!))
                }
                if (conditionsResult.poi != null) {
                    conditionsJson.put("poi", encodePoiData(conditionsResult.poi!!))
                }
                if (conditionsResult.group != null) {
                    conditionsJson.put("group", encodeGroupData(conditionsResult.group!!))
                }
                logJson.put("conditions", conditionsJson)
            }
            // The block record keeps "appfq" even when it is empty, unlike the impression record.
            if (appFqResult != null) {
                val appfqJson = JSONObject()
                if (appFqResult.ngTimeLimit         != null) appfqJson.put("ng_time_limit",         appFqResult.ngTimeLimit)
                if (appFqResult.appDailyPushLimit   != null) appfqJson.put("app_daily_push_limit",  appFqResult.appDailyPushLimit)
                if (appFqResult.appPushIntervalLimit != null) appfqJson.put("app_push_interval_limit", appFqResult.appPushIntervalLimit)
                if (appFqResult.noticePushLimit     != null) appfqJson.put("notice_push_limit",      appFqResult.noticePushLimit)
                if (appFqResult.noticePushIntervalLimit != null) appfqJson.put("notice_push_interval_limit", appFqResult.noticePushIntervalLimit)
                logJson.put("appfq", appfqJson)
            }
            // The notice-level set differs from the app-level one: it has no
            // app_push_interval_limit but adds push_after_open_limit.
            if (noticeFqResult != null) {
                val noticefqJson = JSONObject()
                if (noticeFqResult.ngTimeLimit          != null) noticefqJson.put("ng_time_limit",          noticeFqResult.ngTimeLimit)
                if (noticeFqResult.appDailyPushLimit    != null) noticefqJson.put("app_daily_push_limit",   noticeFqResult.appDailyPushLimit)
                if (noticeFqResult.noticePushLimit      != null) noticefqJson.put("notice_push_limit",       noticeFqResult.noticePushLimit)
                if (noticeFqResult.noticePushIntervalLimit != null) noticefqJson.put("notice_push_interval_limit", noticeFqResult.noticePushIntervalLimit)
                if (noticeFqResult.pushAfterOpenLimit   != null) noticefqJson.put("push_after_open_limit",  noticeFqResult.pushAfterOpenLimit)
                logJson.put("noticefq", noticefqJson)
            }
            // `callback[...]` is JSONObject.get, which throws JSONException for a missing key, so
            // a callback given here must hold all four keys; the impression record checks each key
            // first instead.
            if (callback != null) {
                val callbackJson = JSONObject()
                callbackJson.put("continue",      callback["continue"])
                callbackJson.put("channel_id",    callback["channel_id"])
                callbackJson.put("channel_label", callback["channel_label"])
                callbackJson.put("icon",          callback["icon"])
                logJson.put("callback_before_push", callbackJson)
            }

            // Block records are only sent to the debug log generator; they are never written to
            // the log DB or sent in real time.
            this.sdkContext.debugLogGenerator.generateDebugLog("sys", logJson.toString(), null)
        }
    }

    /**
     * Reads everything from Intent extras; `sdkLaunch` is stored as the callback's "continue"
     * flag.
     */
    override fun createNoticeClickLog(noticeData: Intent, sdkLaunch: Boolean) {
        synchronized(this.lock) {
            if (!this.enabled) return
            val action = "click"
            val logData = JSONObject()
            logData.put("type", "notice")
            logData.put("time", System.currentTimeMillis())
            // Takes the current log index from shared preferences, so records from different
            // methods share one index source.
            logData.put("log_idx", sdkContext.sharePreferenceAccessor.getLogIdx())
            logData.put("action", action)

            val noticeJson = JSONObject()
            // The id arrives as a string extra; `toInt` throws NumberFormatException if it isn't
            // numeric, and a missing extra leaves "notice" as an empty object.
            val pushIdStr = noticeData.getStringExtra("notification_id")
            if (pushIdStr != null) {
                noticeJson.put("id", pushIdStr.toInt())
            }
            logData.put("notice", noticeJson)

            val triggerKind = noticeData.getStringExtra("trigger_kind")
            // -1 marks a missing int extra, so a real id of -1 is treated as absent; an extra
            // stored under a non-int type also reads back as -1.
            val triggerId = noticeData.getIntExtra("trigger_id", -1)
            val triggerTagId = noticeData.getIntExtra("trigger_tag_id", -1)
            val triggerEvent = noticeData.getStringExtra("trigger_event")
            // The trigger section is added only if at least one of the four values exists, so a
            // tap with no trigger extras has no "trigger" key.
            if (triggerKind != null || triggerId != -1 || triggerTagId != -1 || triggerEvent != null) {
                val triggerJson = JSONObject()
                if (triggerKind != null) triggerJson.put("kind", triggerKind)
                if (triggerId != -1) triggerJson.put("id", triggerId)
                if (triggerTagId != -1) triggerJson.put("tag_id", triggerTagId)
                if (triggerEvent != null) triggerJson.put("event", triggerEvent)
                logData.put("trigger", triggerJson)
            }

            val callbackJson = JSONObject()
            // "continue" is always written; "url" is added only when the Intent has a
            // notification_url extra.
            callbackJson.put("continue", sdkLaunch)
            val moveUrl = noticeData.getStringExtra("notification_url")
            if (moveUrl != null) {
                callbackJson.put("url", moveUrl)
            }
            logData.put("callback_after_click", callbackJson)

            // ログデータ登録
            this.sdkContext.logDBAccessor.registerLog("notice", logData.toString(), true)

            // 即時送信を試みる
            this.sdkContext.logSenderManager.sendRTLogs()
        }
    }

    /**
     * Unlike the block record, every key in trigger and callback is optional here, and a missing
     * notice id is not checked first.
     */
    override fun createNoticeImpLog(noticeData: JSONObject,
                                    appFqResult: PP3NFrequencyCheckResult?,
                                    noticeFqResult: PP3NFrequencyCheckResult?,
                                    trigger: JSONObject?,
                                    callback: JSONObject?)
    {
        synchronized(this.lock) {
            if (!this.enabled) return
            val action = "imp"
            val logData = JSONObject()
            logData.put("type", "notice")
            logData.put("time", System.currentTimeMillis())
            logData.put("log_idx", sdkContext.sharePreferenceAccessor.getLogIdx())
            logData.put("action", action)

            val noticeJson = JSONObject()
            // Throws JSONException if the notice data has no "id" or its value can't be read as an
            // int.
            noticeJson.put("id", noticeData.getInt("id"))
            logData.put("notice", noticeJson)

            // A non-null trigger with none of the four keys still adds an empty "trigger" object.
            if (trigger != null) {
                val triggerJson = JSONObject()
                if (trigger.has("kind")) {
                    triggerJson.put("kind", trigger["kind"])
                }
                if (trigger.has("id")) {
                    triggerJson.put("id", trigger["id"])
                }
                if (trigger.has("tag_id")) {
                    triggerJson.put("tag_id", trigger["tag_id"])
                }
                if (trigger.has("event")) {
                    triggerJson.put("event", trigger["event"])
                }
                logData.put("trigger", triggerJson)
            }
            // Same app-level keys as the block record.
            if (appFqResult != null) {
                val appfqJson = JSONObject()
                if (appFqResult.ngTimeLimit != null) {
                    appfqJson.put("ng_time_limit", appFqResult.ngTimeLimit)
                }
                if (appFqResult.appDailyPushLimit != null) {
                    appfqJson.put("app_daily_push_limit", appFqResult.appDailyPushLimit)
                }
                if (appFqResult.appPushIntervalLimit != null) {
                    appfqJson.put("app_push_interval_limit", appFqResult.appPushIntervalLimit)
                }
                if (appFqResult.noticePushLimit != null) {
                    appfqJson.put("notice_push_limit", appFqResult.noticePushLimit)
                }
                if (appFqResult.noticePushIntervalLimit != null) {
                    appfqJson.put("notice_push_interval_limit", appFqResult.noticePushIntervalLimit)
                }
                // Only this record drops an empty frequency section; the block record always adds
                // one when the result is non-null.
                if (appfqJson.length() > 0) { logData.put("appfq", appfqJson) }
            }
            if (noticeFqResult != null) {
                val noticefqJson = JSONObject()
                if (noticeFqResult.ngTimeLimit != null) {
                    noticefqJson.put("ng_time_limit", noticeFqResult.ngTimeLimit)
                }
                if (noticeFqResult.appDailyPushLimit != null) {
                    noticefqJson.put("app_daily_push_limit", noticeFqResult.appDailyPushLimit)
                }
                if (noticeFqResult.noticePushLimit != null) {
                    noticefqJson.put("notice_push_limit", noticeFqResult.noticePushLimit)
                }
                if (noticeFqResult.noticePushIntervalLimit != null) {
                    noticefqJson.put("notice_push_interval_limit", noticeFqResult.noticePushIntervalLimit)
                }
                if (noticeFqResult.pushAfterOpenLimit != null) {
                    noticefqJson.put("push_after_open_limit", noticeFqResult.pushAfterOpenLimit)
                }
                if (noticefqJson.length() > 0) { logData.put("noticefq", noticefqJson) }
            }
            // Each callback key is copied only when present, and the callback object is added even
            // when it ends up empty.
            if (callback != null) {
                val callbackJson = JSONObject()
                if (callback.has("continue")) {
                    callbackJson.put("continue", callback["continue"])
                }
                if (callback.has("channel_id")) {
                    callbackJson.put("channel_id", callback["channel_id"])
                }
                if (callback.has("channel_label")) {
                    callbackJson.put("channel_label", callback["channel_label"])
                }
                if (callback.has("icon")) {
                    callbackJson.put("icon", callback["icon"])
                }
                logData.put("callback_before_push", callbackJson)
            }

            // ログデータ登録
            this.sdkContext.logDBAccessor.registerLog("notice", logData.toString(), true)

            // 即時送信を試みる
            this.sdkContext.logSenderManager.sendRTLogs()
        }
    }

    companion object {

        // Encodes at most 3 segment groups of up to 10 keywords each, then the user's tag count and up to 10 user tags
        @JvmStatic
        private fun encodeSegmentData(data: PP3NConditionSegmentData): String {
            val result = StringBuilder()

            // Counts how many segment groups have been written; only the first three entries of
            // `data.notice` are used.
            var notice_idx = 0
            for (i in 0 until data.notice.length()) {
                var seg_count = 0
                val seg_data = data.notice.getJSONObject(i)
                val segStr = StringBuilder()
                // Keys are visited in the order `keys()` gives them, so the place of the "andor"
                // value in the output follows that order. Example:
                // {"andor":"and","sk_12":["a","b"]} in that order gives "and-12-a-12-b".
                tagLoop@ for (segkey_raw in seg_data.keys()) {
                    if (segkey_raw == "andor") { segStr.append(seg_data.getString("andor")) }
                    else {
                        // Removes every "sk_" in the key, not only a leading one.
                        val tag_key = segkey_raw.replace("sk_", "")
                        if (seg_data.has(segkey_raw)) {
                            val concat_tag_keywords: JSONArray = seg_data.getJSONArray(segkey_raw)
                            val tag_keywords = Array(concat_tag_keywords.length()) { concat_tag_keywords.getString(it) }
                            for (tag_keyword in tag_keywords) {
                                segStr.append("-${tag_key}-${tag_keyword}")
                                seg_count += 1;
                                // The labelled break leaves the key loop at once, so a group stops
                                // at its tenth keyword even in the middle of a key's array.
                                if (10 <= seg_count) { break@tagLoop }
                            }
                        }
                    }
                    if (10 <= seg_count) { break }
                }
                result.append(segStr.toString())
                notice_idx += 1
                // The cap check comes before the comma, so output stopped after the third group
                // has no trailing comma.
                if (3 <= notice_idx) { break }
                if (i != data.notice.length() - 1) { result.append(",") }
            }
            result.append("/")

            // The count is the full size of the user map even though at most ten entries follow; a
            // null map gives "0:" with nothing after it. With no groups and no user data the
            // result is "/0:".
            result.append("${data.user?.size ?: 0}:")
            data.user?.also { user_data ->
                var user_tag_idx = 0
                for (entry in user_data.entries) {
                    val tag_key = "${entry.key}-${entry.value}"
                    result.append(tag_key)
                    user_tag_idx += 1
                    // Stops before the separator, so the last written entry never has a trailing
                    // comma, including when the list was cut at ten.
                    if (10 <= user_tag_idx) { break }
                    if (user_tag_idx != user_data.size) { result.append(",") }
                }
            }
            return result.toString()
        }

        @JvmStatic
        private fun encodePoiData(data: PP3NConditionPoiData): String {
            // Output is the notice POI list, then "/", then the user POI list, each joined with
            // commas and with no count cap.
            val encodePoi= StringBuilder()

            val encodePois = mutableListOf<String>()
            for (i in 0 until data.notice.length()) {
                val poi = data.notice.getJSONObject(i)
                // Throws JSONException if an entry has no "POI" array.
                val poiList: JSONArray = poi.getJSONArray("POI")
                val poiTags = Array(poiList.length()) { poiList.getString(it) }
                // `optString` does not throw when the key is missing.
                val geoAreaTagId: String = poi.optString("geoareatag_id")
                for (poiTag in poiTags) {
                    // Keeps only the first character of each tag, followed by "-" and the area tag
                    // id. Example: POI ["ab","cd"] with id "7" gives "a-7,c-7". An empty tag
                    // string makes `substring` throw.
                    val poi_encoded = "${poiTag.substring(0, 1)}-${geoAreaTagId}"
                    encodePois.add(poi_encoded)
                }
            }
            for ((poi_idx, poi) in encodePois.withIndex()) {
                encodePoi.append(poi)
                if (poi_idx != encodePois.size - 1) { encodePoi.append(",") }
            }

            encodePoi.append("/")
            val userPois = mutableListOf<String>()
            // User tags are written in a fixed order, home then work then other, with "H-", "W-"
            // and "O-" prefixes; any list that is null is skipped.
            data.user?.home?.also { user_home_data ->
                for (home_tag in user_home_data) { userPois.add("H-${home_tag}") }
            }
            data.user?.work?.also { user_work_data ->
                for (work_tag in user_work_data) { userPois.add("W-${work_tag}") }
            }
            data.user?.other?.also { user_other_data ->
                for (other_tag in user_other_data) { userPois.add("O-${other_tag}") }
            }
            for ((user_poi_idx, user_poi) in userPois.withIndex()) {
                encodePoi.append(user_poi)
                if (user_poi_idx != userPois.size - 1) { encodePoi.append(",") }
            }
            return encodePoi.toString()
        }

        @JvmStatic
        private fun encodeGroupData(data: PP3NConditionGroupData): String {
            // Flattens every inner array of `data.notice` in order and keeps duplicates. Example:
            // [["g1","g2"],["g3"]] with user groups ["g2"] gives "g1,g2,g3/g2".
            val encodeGroup= java.lang.StringBuilder()
            val encodeGroups = mutableListOf<String>()

            for (i in 0 until data.notice.length()) {
                val group_list: JSONArray = data.notice.getJSONArray(i)
                val groups = Array(group_list.length()) { group_list.getString(it) }
                for (group in groups) {
                    encodeGroups.add(group)
                }
            }
            for ((group_idx, group) in encodeGroups.withIndex()) {
                encodeGroup.append(group)
                if (group_idx != encodeGroups.size - 1) { encodeGroup.append(",") }
            }
            encodeGroup.append("/")
            // Writes nothing after "/" when the user data or its group list is null.
            data.user?.also { user ->
                user.memberGroupId?.also { groups ->
                    for (g_idx in groups.indices) {
                        encodeGroup.append(groups[g_idx])
                        if (g_idx != groups.size - 1) { encodeGroup.append(",") }
                    }
                }
            }
            return encodeGroup.toString()
        }
    }
}
