/*
 * Filters and displays notices that arrive either as notice-type relay events or as Firebase Cloud
 * Messaging data messages. The local path loads the notice's stored JSON and runs gates in a fixed
 * order: notification permission, publish window, segment, POI and group conditions, then app-wide
 * and per-notice frequency. The first gate that fails writes a block log through logBlockedNotice
 * and returns. A surviving notice is offered to the host app through an ordered broadcast, and the
 * app's answer decides whether it is dropped, posted by showNotification or only recorded as an
 * impression. Both entry points read noticeEnabled, which stays false until updateState has run.
 */
package jp.co.evvetro.ppsdk.notice.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NConditionsResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNotificationProcManagerIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPermissionResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NPublishDateResult
import jp.co.evvetro.ppsdk.notice.util.NotificationUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the notice processing manager. The SDK context supplies platform access, debug
 * logging and user segments. The notice context supplies the notice database, user POI and group
 * info, frequency control and log generation.
 */
class NotificationProcessor (
    val sdkContext: PP3CSDKContextIF,
    val noticeContext: PP3NNoticeContextIF
) : PP3NNotificationProcManagerIF {

    /**
     * Gate read at the start of both handleLocalNotification and onRemotePushNotification. While
     * it is false, both write a debug line and return without any block log. It is false after
     * construction and changes only when updateState copies the stored notice state.
     */
    var noticeEnabled = false

    /**
     * Registers the local path for notice-type relay events. The lambda captures this instance, so
     * every event that detectNoticeManager delivers for that type runs handleLocalNotification
     * against it.
     */
    init {
        // 通知イベントの受信設定
        sdkContext.detectNoticeManager.setEvent(PP3CLibraryRelayDataEntity.EventType.notice) { relayDataEntity ->
            handleLocalNotification(this, relayDataEntity)
        }
    }

    /**
     * The local handler takes the processor explicitly as self and reaches the private helpers
     * logBlockedNotice, getIconInfo and showNotification through that reference.
     */
    companion object {

        /**
         * ローカル通知処理を実行する.<br>
         *
         * @param relayDataEntity 連携データ
         */
        internal fun handleLocalNotification(
            self: NotificationProcessor,
            relayDataEntity : PP3CLibraryRelayDataEntity) {
            // After the first gates, every exit either writes a block log or reaches the
            // impression log at the end. Only the disabled state, a missing noticeDataEntity and
            // an unknown notice ID return without a log. A key missing for getString, or an
            // unparsable date, throws out of this method instead of logging.
            self.sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理開始", null)

            // 通知可否の確認
            if (!self.noticeEnabled) {
                // 処理中断
                self.sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理中断(ステータス)", null)
                return
            }

            // A relay entity without notice data is dropped silently. Its notificationId is the
            // key for the database lookup and for every log below.
            val noticeDataEntity = relayDataEntity.noticeDataEntity ?: return

            // 通知IDが取得できた場合
            val targetNoticeDbEntity = self.noticeContext.noticeDBAccessor.getNoticeDataByNoticeID(noticeDataEntity.notificationId)
            // If no stored notice exists for this ID, processing ends with no block log, because
            // there is no JSON to evaluate.
            if (targetNoticeDbEntity == null) {
                // 処理中断
                return
            }

            // JSONの展開
            val noticeJson = JSONObject(targetNoticeDbEntity.noticeData)

            // 通知バー通知かつ、通知権限オフの場合処理を終了する
            if (noticeJson.getString("type") == "notification_bar") {
                // Only notification_bar notices are stopped by disabled notifications; data and
                // other types go on to the later gates even when the user has turned notifications
                // off. The getString call for type throws JSONException if the stored JSON has no
                // type.
                val notificationManagerCompat = NotificationManagerCompat.from(self.sdkContext.applicationContext)
                if (!notificationManagerCompat.areNotificationsEnabled()) {
                    // The permission block log carries PP3NPermissionResult(false) and detectLog
                    // false, so logBlockedNotice sends no others object.
                    self.logBlockedNotice(
                        noticeInfo = NoticeLogInfo(
                            noticeId = noticeDataEntity.notificationId,
                            triggerKind = noticeDataEntity.triggerKind.toString(),
                            triggerId = noticeDataEntity.triggerId,
                            triggerTagId = noticeDataEntity.triggerTagId,
                            triggerEvent = noticeDataEntity.triggerEvent
                        ),
                        pushLimit = null,
                        task = null,
                        continueFlg = false,
                        permission = PP3NPermissionResult(false),
                        publish = null,
                        conditionSeg = null,
                        conditionPoi = null,
                        conditionGroup = null,
                        detectLog = false,
                        errMsg = "通知設定OFF/通知権限拒否"
                    )
                    return
                }
            }

            // 通知掲載日時の取得
            val publishStartDateStr = noticeJson.getString("publish_start")
            // Both keys must exist, or getString throws JSONException. An empty value is allowed
            // and is handled below.
            val publishEndDateStr = noticeJson.getString("publish_end")

            // 開始日時
            var ps = 0L
            // ps becomes the milliseconds until the publish start, clamped at zero, and the gate
            // below blocks when it exceeds 59000. Example: a start two minutes ahead gives ps
            // 120000 and blocks; thirty seconds ahead gives 30000 and passes; a past or empty
            // start leaves 0 and passes.
            if (!TextUtils.isEmpty(publishStartDateStr)) {
                // SimpleDateFormat parses in the device's default time zone, so stored times are
                // read as local wall-clock times. A string that does not match the pattern throws
                // ParseException out of this method.
                val publishStartDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(publishStartDateStr)
                val nowDate = Date()
                if (publishStartDate != null) {
                    ps = publishStartDate.time - nowDate.time
                    if (ps < 0L) {
                        ps = 0L
                    }
                }
            }

            // 終了日時
            var pe = 0L
            // pe becomes the milliseconds left until the publish end, clamped at zero, and the
            // gate blocks when it is zero. So an empty publish_end, one that parses to null, or
            // one already past always blocks. An end ten minutes ahead gives 600000 and passes.
            if (!TextUtils.isEmpty(publishEndDateStr)) {
                val publishEndDate =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN).parse(publishEndDateStr)
                val nowDate = Date()
                if (publishEndDate != null) {
                    pe = publishEndDate.time - nowDate.time
                    if (pe < 0L) {
                        pe = 0L
                    }
                }
            }

            // 掲載開始前/掲載終了後
            if (ps > 59000L || pe <= 0L) {
                // 現在日時の取得(失敗時は空文字)
                var nowDateStr = ""
                // The current time for the block log uses the same pattern in the default zone.
                // Any formatting exception is swallowed and leaves nowDateStr empty, so the log is
                // still written.
                try {
                    nowDateStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                        timeZone = TimeZone.getDefault()
                    }.format(Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().id)).time)
                } catch (e: Exception) {
                }

                // The raw publish strings go into PP3NPublishDateResult unchanged, so the log
                // shows the window beside the time it was checked.
                self.logBlockedNotice(
                    noticeInfo = NoticeLogInfo(
                        noticeId = noticeDataEntity.notificationId,
                        triggerKind = noticeDataEntity.triggerKind.toString(),
                        triggerId = noticeDataEntity.triggerId,
                        triggerTagId = noticeDataEntity.triggerTagId,
                        triggerEvent = noticeDataEntity.triggerEvent
                    ),
                    pushLimit = null,
                    task = null,
                    continueFlg = false,
                    permission = null,
                    publish = PP3NPublishDateResult(publishStartDateStr,
                    publishEndDateStr,
                    nowDateStr),
                    conditionSeg = null,
                    conditionPoi = null,
                    conditionGroup = null,
                    detectLog = false,
                    errMsg = "通知掲載期間外"
                )
                return
            }


            // セグメント条件の有効フラグ
            var segmentConditionEnable = false

            // 配信条件が存在する場合
            if (noticeJson.has("conditions")) {
                // Condition kinds are checked in the order segments, poi, group, each only when
                // its key is present. Every present kind must pass. The first failure writes its
                // own block log carrying only that kind's JSON array.
                val jsonObject = noticeJson.getJSONObject("conditions")

                // セグメント条件が存在する場合
                if (jsonObject.has("segments")) {
                    // セグメント情報を取得し、条件式のキーを置換する
                    val jsonArray = jsonObject.getJSONArray("segments")
                    // Each StringArrayMap holds one segment item: each segment key maps to its
                    // allowed values, and the item's andor value is kept in lastKey.
                    val conditions = ArrayList<StringArrayMap>()

                    try {
                        // Parsing stops at the first item that throws, for example on a non-array
                        // value. Items added before it are kept and the rest are dropped. An
                        // exception on the first item leaves the list empty, which skips the
                        // segment check entirely.
                        for (i in 0 until jsonArray.length()) {

                            val c = jsonArray.getJSONObject(i)
                            val condition = StringArrayMap()
                            val iter = c.keys()

                            while (iter.hasNext()) {
                                val orgKey = iter.next() as String
                                // andor is the item's combinator. Only the exact string AND
                                // requires every key to match; any other value, or a missing
                                // andor, means one matching key is enough.
                                if (orgKey == "andor") {
                                    condition.lastKey = c.getString("andor")
                                } else {
                                    // replace removes every sk_ occurrence, so sk_12 becomes the
                                    // key 12 used to look up the user's segment value.
                                    val key = orgKey.replace("sk_", "")
                                    if (c.has(orgKey)) {
                                        val vlAry = c.getJSONArray(orgKey)
                                        vlAry.toString()
                                        val ary = Array(vlAry.length()) { vlAry.getString(it) }
                                        condition[key] = ary
                                    }
                                }
                            }
                            conditions.add(condition)
                        }
                    } catch (e: Exception) {
                        // 展開に失敗した場合は展開済みの条件で判定する
                    }

                    // 条件にセグメントデータがある場合
                    if (conditions.size != 0) {
                        // ユーザ保持セグメントで値を取得
                        val userSegments = self.sdkContext.userDataManager.getUserSegmentAll()
                        // ユーザ保持セグメントが存在する場合(ユーザ保持セグメントが存在しない場合は配信しない)
                        if (userSegments != null && userSegments.size != 0) {
                            // 論理演算式に含まれるセグメント条件でループ
                            conditionLoop@ for (condition in conditions) {
                                // Items are alternatives: the first item that passes sets
                                // segmentConditionEnable and leaves all loops through
                                // break@conditionLoop. The match counter restarts at zero for each
                                // item.
                                condition.toString()

                                // セグメントチェック用カウンター
                                var checkMatchNumber = 0

                                for (segment in condition) {
                                    val segmentId = segment.key
                                    val segmentValue = segment.value

                                    // ユーザ保持セグメントから値を取得
                                    val userHoldSegment = userSegments[segmentId]

                                    // カテゴリ毎に比較
                                    for (conditionSegmentValue in segmentValue) {
                                        // A segment the user does not hold never matches. Under
                                        // AND, the break moves to the next key without counting,
                                        // so that item cannot reach the full count. Otherwise,
                                        // continue just runs through the remaining values, each
                                        // meeting the same null.
                                        if (userHoldSegment == null) {
                                            // ユーザ保持セグメントが存在しない場合
                                            if (condition.lastKey != "AND") {
                                                continue
                                            }
                                            // 次のセグメントIDへ
                                            break
                                        }

                                        // The user's value is compared with each allowed value.
                                        // The first equal one either passes a non-AND item at
                                        // once, or counts one key toward an AND item and moves to
                                        // the next key.
                                        if (userHoldSegment == conditionSegmentValue) {
                                            if (condition.lastKey != "AND") {
                                                // 一致カテゴリあり(ＡＮＤワード無し)
                                                segmentConditionEnable = true
                                                break@conditionLoop
                                            }

                                            checkMatchNumber += 1

                                            // An AND item passes when every key has matched once.
                                            // Example: keys 1 and 2 with allowed values [a, b] and
                                            // [x], and user values 1=b and 2=x. Key 1 makes the
                                            // count 1, key 2 makes it 2, which equals keys.size 2,
                                            // so the gate passes. If the user lacked segment 2,
                                            // the count would stay 1.
                                            if (condition.lastKey == "AND" && checkMatchNumber == condition.keys.size) {
                                                // すべてのセグメント条件を満たした
                                                segmentConditionEnable = true
                                                break@conditionLoop
                                            }

                                            // 次のセグメントIDへ
                                            break
                                        }
                                        // 不一致の場合は次のカテゴリへ
                                    }
                                }
                            }
                        }

                        // Reached only when the parsed list is non-empty. If the user holds no
                        // segments at all, the loops never run and the notice is blocked. The
                        // logged conditionSeg is the raw segments array, not the parsed list.
                        if (!segmentConditionEnable) {
                            // 中断
                            self.logBlockedNotice(
                                noticeInfo = NoticeLogInfo(
                                    noticeId = noticeDataEntity.notificationId,
                                    triggerKind = noticeDataEntity.triggerKind.toString(),
                                    triggerId = noticeDataEntity.triggerId,
                                    triggerTagId = noticeDataEntity.triggerTagId,
                                    triggerEvent = noticeDataEntity.triggerEvent
                                ),
                                pushLimit = null,
                                task = null,
                                continueFlg = false,
                                permission = null,
                                publish = null,
                                conditionSeg = jsonArray,
                                conditionPoi = null,
                                conditionGroup = null,
                                detectLog = false,
                                errMsg = "セグメント条件不一致"
                            )
                            return
                        }
                    }
                }

                // POI条件が設定されている場合
                if (jsonObject.has("poi")) {
                    // ジオエリアタグにPOIがあれば、ユーザ保持情報と比較する

                    val poiJsonArray = jsonObject.getJSONArray("poi")
                    poiJsonArray.toString()
                    // An empty poi array imposes no POI restriction. Each entry has a POI array of
                    // place labels and one geoareatag_id.
                    if (poiJsonArray.length() != 0) {
                        // 処理中断フラグ
                        var interruptionFlg = true

                        // アプリ内に保持されるユーザ保持POIを取得
                        val userPois = self.noticeContext.noticeUserInfoAccessor.getUserInfo()
                        // ユーザ保持POIが存在する かつ どれかのデータが存在する（自宅、勤務先、その他のいずれかが設定されていること）
                        if (userPois != null && (userPois.home != null || userPois.work != null || userPois.other != null)) {
                            // The notice passes if any entry has a label whose matching user list
                            // (HOME to home, WORK to work, OTHER to other) contains that entry's
                            // geoareatag_id. Any other label never matches. Without stored user
                            // info, or with all three lists null, interruptionFlg stays true.
                            poiLoop@ for (i in 0 until poiJsonArray.length()) {
                                val poiJsonObj = poiJsonArray.getJSONObject(i)
                                val poiJsonAry = poiJsonObj.getJSONArray("POI")
                                val poiAry = Array(poiJsonAry.length()) { poiJsonAry.getString(it) }
                                val poiGATId = poiJsonObj.getString("geoareatag_id")

                                for (j in poiAry.indices) {
                                    // A null list for a label gives null through ?. and so no
                                    // match. A user with only home set can still pass through HOME
                                    // entries.
                                    if (poiAry[j] == "HOME" && userPois.home?.contains(poiGATId) == true) {
                                        // ユーザ保持POI(自宅)にGATIDが含まれるので、配信対象の通知となる
                                        interruptionFlg = false
                                        break@poiLoop
                                    }
                                    if (poiAry[j] == "WORK" && userPois.work?.contains(poiGATId) == true) {
                                        // ユーザ保持POI(勤務先)にGATIDが含まれるので、配信対象の通知となる
                                        interruptionFlg = false
                                        break@poiLoop
                                    }
                                    if (poiAry[j] == "OTHER" && userPois.other?.contains(poiGATId) == true) {
                                        // ユーザ保持POI(その他)にGATIDが含まれるので、配信対象の通知となる
                                        interruptionFlg = false
                                        break@poiLoop
                                    }
                                }
                            }
                        }

                        // The failure log carries the raw poi array; logBlockedNotice reads the
                        // user info again to record it beside the array.
                        if (interruptionFlg) {
                            // POIの条件を満たせなかった
                            self.logBlockedNotice(
                                noticeInfo = NoticeLogInfo(
                                    noticeId = noticeDataEntity.notificationId,
                                    triggerKind = noticeDataEntity.triggerKind.toString(),
                                    triggerId = noticeDataEntity.triggerId,
                                    triggerTagId = noticeDataEntity.triggerTagId,
                                    triggerEvent = noticeDataEntity.triggerEvent
                                ),
                                pushLimit = null,
                                task = null,
                                continueFlg = false,
                                permission = null,
                                publish = null,
                                conditionSeg = null,
                                conditionPoi = poiJsonArray,
                                conditionGroup = null,
                                detectLog = false,
                                errMsg = "POI条件不一致"
                            )
                            return
                        }
                    }
                }

                // グループ条件が設定されている場合
                if (jsonObject.has("group")) {
                    // セグメントセット毎に取得
                    val itemJsonArray = jsonObject.getJSONArray("group")

                    // group is an array of sets, each a JSON array of group IDs. An empty outer
                    // array imposes no group restriction. User info comes from the same accessor
                    // as the POI check.
                    if (itemJsonArray.length() != 0) {
                        // 処理中断フラグ
                        var interruptionFlg = true

                        // グループセグメント条件があれば、ユーザ保持グループIDと比較する
                        val userGroupIds = self.noticeContext.noticeUserInfoAccessor.getUserInfo()

                        // グループ条件は各セグメントＡＮＤ条件

                        // ユーザ保持グルーブIDが存在する
                        if (userGroupIds != null && userGroupIds.memberGroupId != null) {
                            // セグメント条件の数ループ
                            groupLoop@ for (i in 0 until itemJsonArray.length()) {
                                // Each set is one alternative: the notice passes when all IDs of
                                // any one set appear among memberGroupId, in any order.
                                val groupSegmentJSONArray = itemJsonArray.getJSONArray(i)
                                groupSegmentJSONArray.toString()
                                val groupSegmentAry =
                                    Array(groupSegmentJSONArray.length()) { groupSegmentJSONArray.getString(it) }
                                var groupSegmentMatchNum = 0

                                // For each ID of the set, the inner loop counts at most one hit.
                                // Example: set [g1, g2] and member IDs [g2, g1]. g1 makes the
                                // count 1, not yet 2; g2 makes it 2, equal to the set size, so the
                                // group gate passes.
                                for (j in groupSegmentAry.indices) {
                                    for (groupId in userGroupIds.memberGroupId!!) {
                                        // セグメントグループはすべて一致している必要性がある
                                        if (groupSegmentAry[j] == groupId) {
                                            groupSegmentMatchNum += 1
                                            // 次のセグメント条件へ
                                            break
                                        }
                                    }

                                    // The full-match check runs after each ID, so an empty set
                                    // never enters this loop and can never pass. A missing ID
                                    // means this set cannot reach its size, and the next set is
                                    // tried.
                                    if (groupSegmentMatchNum == groupSegmentAry.size) {
                                        // 条件をＯＫとする
                                        interruptionFlg = false
                                        break@groupLoop
                                    }
                                }
                            }
                        }

                        // The failure log carries the raw group array. If any set exists, a user
                        // with no stored info or a null memberGroupId always ends up here.
                        if (interruptionFlg) {
                            // グループの条件を満たせなかった
                            self.logBlockedNotice(
                                noticeInfo = NoticeLogInfo(
                                    noticeId = noticeDataEntity.notificationId,
                                    triggerKind = noticeDataEntity.triggerKind.toString(),
                                    triggerId = noticeDataEntity.triggerId,
                                    triggerTagId = noticeDataEntity.triggerTagId,
                                    triggerEvent = noticeDataEntity.triggerEvent
                                ),
                                pushLimit = null,
                                task = null,
                                continueFlg = false,
                                permission = null,
                                publish = null,
                                conditionSeg = null,
                                conditionPoi = null,
                                conditionGroup = itemJsonArray,
                                detectLog = false,
                                errMsg = "グループ条件不一致"
                            )
                            return
                        }
                    }
                }
            }


            // アプリ配信上限の確認
            val deliveryDate = Date()
            // The app-wide limit is always checked, before the per-notice one, whether or not the
            // notice defines frequency. deliveryDate is shared by both checks, and the app result
            // also goes to the final impression log.
            val noticeAppFreqCheckResult =
                self.noticeContext.frequencyController.checkAppFrequency(
                    noticeDataEntity.notificationId,
                    deliveryDate
                )
            if (!noticeAppFreqCheckResult.checkResult) {
                // APP配信上限をオーバーしているので処理を終了する
                self.logBlockedNotice(
                    noticeInfo = NoticeLogInfo(
                        noticeId = noticeDataEntity.notificationId,
                        triggerKind = noticeDataEntity.triggerKind.toString(),
                        triggerId = noticeDataEntity.triggerId,
                        triggerTagId = noticeDataEntity.triggerTagId,
                        triggerEvent = noticeDataEntity.triggerEvent
                    ),
                    pushLimit = noticeAppFreqCheckResult,
                    task = null,
                    continueFlg = false,
                    permission = null,
                    publish = null,
                    conditionSeg = null,
                    conditionPoi = null,
                    conditionGroup = null,
                    detectLog = false,
                    errMsg = "APPフリークエンシー制限"
                )

                return
            }

            // 通知配信上限の確認を行う
            var noticeFreqCheckResult: PP3NFrequencyCheckResult? = null

            // A per-notice limit applies only when the JSON has a frequency object. Otherwise
            // noticeFreqCheckResult stays null and is logged as null.
            if (noticeJson.has("frequency")) {
                val frequency = noticeJson.getJSONObject("frequency")
                noticeFreqCheckResult = self.noticeContext.frequencyController.checkNoticeFrequency(
                    targetNoticeDbEntity.noticeID,
                    frequency,
                    deliveryDate
                )
                if (!noticeFreqCheckResult.checkResult) {
                    // 配信上限をオーバーしているので処理を終了する
                    self.logBlockedNotice(
                        noticeInfo = NoticeLogInfo(
                            noticeId = noticeDataEntity.notificationId,
                            triggerKind = noticeDataEntity.triggerKind.toString(),
                            triggerId = noticeDataEntity.triggerId,
                            triggerTagId = noticeDataEntity.triggerTagId,
                            triggerEvent = noticeDataEntity.triggerEvent
                        ),
                        pushLimit = null,
                        task = noticeFreqCheckResult,
                        continueFlg = false,
                        permission = null,
                        publish = null,
                        conditionSeg = null,
                        conditionPoi = null,
                        conditionGroup = null,
                        detectLog = false,
                        errMsg = "通知フリークエンシー制限"
                    )

                    return
                }
            }

            // JSONデータの展開
            val title = noticeJson.optString("title", "")
            // optString returns an empty string for a missing field, so the callback always
            // carries all four. The notification_bar branch below reads the same fields with
            // getString and throws instead.
            val message = noticeJson.optString("message", "")
            val url = noticeJson.optString("url", "")
            val data = noticeJson.optString("data", "")

            // 通知プリコールバックを投げる(ブロードキャストを投げる)
            val sdkCallBackSndReceiver = PrePushCallbackReceiver(self.sdkContext)
            // The pre-push callback is an ordered broadcast that setPackage limits to the host
            // app's own package. It carries the notice content, the channel ID and the raw publish
            // strings so the app can decide on the notice.
            val callbackMessage = Intent("jp.evvetro.ppsdk3.android.notice.message")
            callbackMessage.putExtra("messageType", "onNotificationWillPush")
            callbackMessage.putExtra("notification_id", noticeDataEntity.notificationId.toString())
            callbackMessage.putExtra("notification_title", title)
            callbackMessage.putExtra("notification_message", message)
            callbackMessage.putExtra("notification_data", data)
            callbackMessage.putExtra("notification_url", url)
            callbackMessage.putExtra("notification_ch", "jp.evvetro.ppsdk3.android.notice.ChannelId")
            callbackMessage.putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", publishStartDateStr)
            callbackMessage.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", publishEndDateStr)

            // レシーバーを呼び出す(APPへの Broadcastを投げる)
            callbackMessage.setPackage(self.sdkContext.applicationContext.packageName)
            // A dedicated HandlerThread runs the result receiver, so the receiver can finish while
            // this thread is parked on the latch. If the result were scheduled on the waiting
            // thread's own looper, it could not run until the wait ended.
            val marRHTh =
                HandlerThread("PPSDK3N:NoticeController_ClickCheckWait")
            marRHTh.start()
            val marRHTHL = marRHTh.looper

            val handler = Handler(marRHTHL)
            // Passed as the result receiver, PrePushCallbackReceiver runs after the app's
            // receivers of the ordered broadcast, on the handler above, so it sees the final
            // result they leave.
            self.sdkContext.applicationContext.sendOrderedBroadcast(
                callbackMessage,
                null,
                sdkCallBackSndReceiver,
                handler,
                1,
                null,
                null
            )
            // アプリ側の応答を待つ
            sdkCallBackSndReceiver.latch.await()
            // Quitting after the wait ends the per-notice thread. resultOk is read only after the
            // latch wait returns.
            marRHTh.quit()

            // アプリ側の戻り値を保存する
            val continueFlg = sdkCallBackSndReceiver.resultOk

            // 通知ログ用のimpデータ
            val imp = PP3NNoticeEventDBEntity()
            // The impression row uses the action imp. It is registered for data notices, for
            // posted notification_bar notices, and for other types the app did not suppress.
            imp.noticeID = noticeDataEntity.notificationId
            imp.noticeAction = "imp"

            val messageType = noticeJson.getString("type")
            // A true resultOk suppresses display: detectLog becomes false and is sent as continue
            // in the logs. Example: if the app answers true for a notification_bar notice, the
            // notice is block-logged and nothing is posted.
            val detectLog = !continueFlg

            // data notices never produce a notification and ignore the app's answer. The
            // impression is registered and the final log still runs, with continue false when the
            // app returned true.
            if (messageType == "data") {
                // Notificationの生成は行わずに通知ログの生成を行う
                // imp ログの登録
                self.noticeContext.noticeEventDBAccessor.registerNoticeEventData(imp)

            } else {
                // 表示可否を判定
                if (continueFlg) {
                    // 通知呼び出し停止として処理を終了する
                    self.logBlockedNotice(
                        noticeInfo = NoticeLogInfo(
                            noticeId = noticeDataEntity.notificationId,
                            triggerKind = noticeDataEntity.triggerKind.toString(),
                            triggerId = noticeDataEntity.triggerId,
                            triggerTagId = noticeDataEntity.triggerTagId,
                            triggerEvent = noticeDataEntity.triggerEvent
                        ),
                        pushLimit = null,
                        task = null,
                        continueFlg = detectLog,
                        permission = null,
                        publish = null,
                        conditionSeg = null,
                        conditionPoi = null,
                        conditionGroup = null,
                        detectLog = true,
                        errMsg = "アプリ戻り値FALSE"
                    )
                    // The suppression and channel-off exits log with detectLog true, so their
                    // block logs include the others object with continue, channel and icon.
                    self.sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理終了", null)
                    return
                }

                if (messageType == "notification_bar") {

                    // 通知データの生成を行う
                    val notificationData = HashMap<String, String>()

                    // Unlike the callback extras, these reads use getString and throw
                    // JSONException if title, message or url is missing.
                    val notificationTitle = noticeJson.getString("title")
                    notificationData["title"] = notificationTitle

                    val notificationMessage = noticeJson.getString("message")
                    notificationData["message"] = notificationMessage

                    val notificationUrl = noticeJson.getString("url")
                    notificationData["url"] = notificationUrl

                    // The notice channel blocks only when it exists with IMPORTANCE_NONE. A
                    // missing channel (null) passes, and showNotification calls
                    // createNoticeChannel before posting.
                    val nmgCompat = NotificationManagerCompat.from(self.sdkContext.applicationContext)
                    val noticeChannel =
                        nmgCompat.getNotificationChannel("jp.evvetro.ppsdk3.android.notice.ChannelId")

                    if (noticeChannel != null && noticeChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                        // 通知チャンネルOFFのため配信時のログを生成する
                        self.logBlockedNotice(
                            noticeInfo = NoticeLogInfo(
                                noticeId = noticeDataEntity.notificationId,
                                triggerKind = noticeDataEntity.triggerKind.toString(),
                                triggerId = noticeDataEntity.triggerId,
                                triggerTagId = noticeDataEntity.triggerTagId,
                                triggerEvent = noticeDataEntity.triggerEvent
                            ),
                            pushLimit = null,
                            task = null,
                            continueFlg = detectLog,
                            permission = PP3NPermissionResult(
                                channelEnable = false
                            ),
                            publish = null,
                            conditionSeg = null,
                            conditionPoi = null,
                            conditionGroup = null,
                            detectLog = true,
                            errMsg = "PPSDK通知チャンネルOFF"
                        )
                        self.sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理終了", null)
                        return
                    }

                    // With isFcm false, showNotification reads this notice again from the database
                    // to add the publish strings to the click intent.
                    self.showNotification(
                        targetNoticeDbEntity.noticeID.toString(),
                        notificationData,
                        noticeDataEntity,
                        false
                    )

                    // imp ログの登録
                    self.noticeContext.noticeEventDBAccessor.registerNoticeEventData(imp)

                } else {
                    // imp ログの登録
                    self.noticeContext.noticeEventDBAccessor.registerNoticeEventData(imp)
                }
            }

            // 通知ログを生成する
            val doImpJson = JSONObject()
            // Every path that gets here writes the impression log, whatever the message type.
            doImpJson.put("id", noticeDataEntity.notificationId)

            // トリガリング情報を生成する
            val triggerJson = JSONObject()
            // org.json put with a null value leaves the key out, so id and tag_id disappear when
            // null; event is guarded explicitly.
            triggerJson.put("kind", noticeDataEntity.triggerKind.toString())
            triggerJson.put("id", noticeDataEntity.triggerId)
            triggerJson.put("tag_id", noticeDataEntity.triggerTagId)
            if (noticeDataEntity.triggerEvent != null) {
                triggerJson.put("event", noticeDataEntity.triggerEvent)
            }

            val othersJson = JSONObject()
            // continue records detectLog, which is true when the app did not suppress the notice.
            othersJson.put("continue", detectLog)
            othersJson.put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")

            // 通知ラベル(取得失敗時はアプリ名から生成する)
            val label = run {
                val context = self.sdkContext.applicationContext
                // The channel label comes from settings. On a RuntimeException it falls back to
                // the app label plus a fixed suffix: an app labelled Foo gives Fooからのお知らせ. The app
                // label is the string resource when labelRes is set, otherwise nonLocalizedLabel.
                try {
                    self.sdkContext.appSettingAccessor.noticeLabel
                } catch (e: RuntimeException) {
                    val pInfo = context.applicationInfo
                    val labelRes = pInfo.labelRes
                    val appLabel = if (labelRes == 0) {
                        pInfo.nonLocalizedLabel.toString()
                    } else {
                        context.getString(labelRes)
                    }
                    appLabel + "からのお知らせ"
                }
            }

            othersJson.put("channel_label", label)
            // The icon entry is the resource name only; it is empty when getIconInfo fell back to
            // the app icon.
            othersJson.put("icon", self.getIconInfo().first)

            // Both frequency results go into the impression log; the per-notice one is null when
            // the notice had no frequency object.
            self.noticeContext.noticeLogGenerator.createNoticeImpLog(
                doImpJson,
                noticeAppFreqCheckResult,
                noticeFreqCheckResult,
                triggerJson,
                othersJson
            )

            self.sdkContext.debugLogGenerator.generateDebugLog("debug", "ローカル通知処理終了", null)
        }
    }

    /**
     * Builds the block log for any gate that stopped a notice: id and trigger fields from
     * noticeInfo, the gate's result object, and errMsg naming the reason. Callers pass at most one
     * of the three condition arrays. Nothing is posted or registered in the event database here.
     */
    private fun logBlockedNotice(
        noticeInfo: NoticeLogInfo,
        pushLimit: PP3NFrequencyCheckResult?,
        task: PP3NFrequencyCheckResult?,
        continueFlg: Boolean,
        permission: PP3NPermissionResult?,
        publish : PP3NPublishDateResult?,
        conditionSeg: JSONArray?,
        conditionPoi: JSONArray?,
        conditionGroup: JSONArray?,
        errMsg: String = "",
        detectLog : Boolean
        ){

        val noticeImpJson = JSONObject()

        noticeImpJson.put("id", noticeInfo.noticeId)

        // トリガリング情報を生成する
        val triggerJson = JSONObject()

        // kind is always written; id, tag_id and event only when non-null.
        triggerJson.put("kind", noticeInfo.triggerKind)

        noticeInfo.triggerId?.let {
            triggerJson.put("id", it)
        }

        noticeInfo.triggerTagId?.let {
            triggerJson.put("tag_id", it)
        }

        noticeInfo.triggerEvent?.let {
            triggerJson.put("event", it)
        }

        // The others object is sent only for exits with detectLog true (app suppression and
        // channel off). Its channel label comes from NotificationUtils, not from the fallback
        // built on the local impression path.
        val others = if (detectLog) {
            JSONObject().apply {
                put("continue", continueFlg)
                put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                put("channel_label", NotificationUtils.getNoticeChannelName(sdkContext))
                put("icon", getIconInfo().first)
            }
        } else {
            null
        }

        val condition = if (conditionSeg == null && conditionPoi == null && conditionGroup == null) {
            null
        } else {
            // Each present array is paired with a fresh read of the matching user data: segments
            // from userDataManager, POI or group info from noticeUserInfoAccessor. The log shows
            // what the check saw unless the data changed in between.
            PP3NConditionsResult(
                if (conditionSeg != null) {
                    PP3NConditionsResult.PP3NConditionSegmentData(conditionSeg,
                        sdkContext.userDataManager.getUserSegmentAll())
                } else {
                    null
                },
                if (conditionPoi != null) {
                    PP3NConditionsResult.PP3NConditionPoiData(conditionPoi,
                        noticeContext.noticeUserInfoAccessor.getUserInfo())
                } else {
                    null
                },
                if (conditionGroup != null) {
                    PP3NConditionsResult.PP3NConditionGroupData(conditionGroup,
                        noticeContext.noticeUserInfoAccessor.getUserInfo())
                } else {
                    null
                }
            )
        }
        // permission and publish pass through unchanged; condition is null when no condition array
        // was given.
        noticeContext.noticeLogGenerator.createNoticeBlockLog(
            noticeImpJson,
            pushLimit,
            task,
            triggerJson,
            others,
            permission,
            publish,
            condition,
            errMsg
        )

    }
    /**
     * Returns the notification icon as a resource entry name and an ID. The configured noticeIcon
     * is used first. If reading it or resolving its name throws a RuntimeException, the ID becomes
     * the app's icon and the name stays empty. An ID of 0 means no icon was found.
     */
    private fun getIconInfo(): Pair<String,Int> {
        val pm = sdkContext.applicationContext.packageManager
        val packageName = sdkContext.applicationContext.packageName
        var iconID = 0
        var iconName = ""
        var iconIDValidFlag = false
        try {
            iconID = sdkContext.appSettingAccessor.noticeIcon
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an
            // ID that is not a resource, which sends an invalid configured icon to the fallback.
            iconName = sdkContext.applicationContext.resources.getResourceEntryName(iconID)
            iconIDValidFlag = true
        } catch (e: RuntimeException) {
            // プロファイルパスポート用アイコンID取得失敗の場合、アプリ側のアイコンをセット
        }

        if (!iconIDValidFlag) {
            // Only the app icon's ID is taken here, not its name. A missing applicationInfo gives
            // 0, which later stops the post.
            iconID = pm.getPackageInfo(packageName, 0).applicationInfo?.icon ?: 0
        }

        return Pair(iconName,iconID)
    }

    /**
     * Posts the notice to the notice channel with a one-shot click intent, then checks that the
     * notification is active. noticeId must be a decimal integer: it goes through toInt for the
     * request code, the database lookup and the notification ID, and any other value throws
     * NumberFormatException.
     */
    private fun showNotification(
        noticeId: String,
        data: Map<String, String>,
        noticeDataEntity: PP3CLibraryRelayDataEntity.NoticeDataEntity?,
        isFcm: Boolean
    ) {
        val notificationPendingFlags: Int =
            PendingIntent.FLAG_ONE_SHOT

        val nfIntent: Intent

        // Before Android 12, the click goes to PP3NNoticeOpenReceiver as an explicit broadcast.
        // From Android 12 on, it is an action intent limited to the app's package and launched as
        // an activity.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            nfIntent = Intent(
                sdkContext.applicationContext,
                PP3NNoticeOpenReceiver::class.java
            )
        }else{
            nfIntent = Intent("jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK")
            nfIntent.setPackage(sdkContext.applicationContext.packageName)
        }
        // 通知から呼び出されたことを示す
        nfIntent.putExtra("pp3_notification_flg", true)
        nfIntent.putExtra("notification_id", noticeId)
        nfIntent.putExtra("notification_url", data["url"])
        nfIntent.putExtra("notification_title", data["title"])
        nfIntent.putExtra("notification_message", data["message"])
        // A fresh UUID per call gives each posted notification its own action ID.
        nfIntent.putExtra("jp.evvetro.ppsdk3.android.notice.notification_action_id", UUID.randomUUID().toString())
        // A null entity marks the remote path: the trigger kind is fixed to time, and no trigger
        // ID, tag or event is added.
        if (noticeDataEntity == null) {
            nfIntent.putExtra("trigger_kind", "time")
        } else {
            nfIntent.putExtra("trigger_kind", noticeDataEntity.triggerKind.name)
            nfIntent.putExtra("trigger_id", noticeDataEntity.triggerId)
            nfIntent.putExtra("trigger_tag_id", noticeDataEntity.triggerTagId)
            nfIntent.putExtra("trigger_event", noticeDataEntity.triggerEvent.name)
        }

        // Remote notices carry no stored publish window, so the database is read only for local
        // ones. If the row is gone, the intent simply lacks pushStart and pushEnd.
        if (!isFcm) {
            val targetNoticeDbEntity = noticeContext.noticeDBAccessor.getNoticeDataByNoticeID(
                noticeId.toInt()
            )
            if (targetNoticeDbEntity != null) {
                val noticeJson =
                    JSONObject(targetNoticeDbEntity.noticeData)
                // 通知掲載日時の取得
                val publishStartDateStr = noticeJson.getString("publish_start")
                val publishEndDateStr = noticeJson.getString("publish_end")
                nfIntent.putExtra(
                    "jp.evvetro.ppsdk3.android.notice.pushStart",
                    publishStartDateStr
                )
                nfIntent.putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", publishEndDateStr)
            }
        }

        // The request code is the notice ID, so different notices get separate pending intents.
        val pendingIntentRequestCode = noticeId.toInt()

        // From Android 12 on, a PendingIntent needs a mutability flag, hence FLAG_IMMUTABLE in
        // that branch. Both branches are one-shot, so the click intent can be sent only once.
        val notificationPendingIntent: PendingIntent = if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
           PendingIntent.getBroadcast(
                sdkContext.applicationContext,
                pendingIntentRequestCode,
                nfIntent,
                notificationPendingFlags
            )
        }else{
            PendingIntent.getActivity(
                sdkContext.applicationContext,
                pendingIntentRequestCode,
                nfIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        // The same channel ID appears in the callback extras, the channel checks and the logs.
        val chId = "jp.evvetro.ppsdk3.android.notice.ChannelId"

        // チャネルの生成
        NotificationUtils.createNoticeChannel(sdkContext)

        // アイコン決定
        val iconID = getIconInfo().second

        // The title also serves as the ticker, and auto-cancel removes the notification when it is
        // tapped.
        val builder = NotificationCompat.Builder(sdkContext.applicationContext, chId)

        builder
            .setTicker(data["title"])
            .setContentTitle(data["title"])
            .setContentText(data["message"])
            .setDefaults(3)
            .setContentIntent(notificationPendingIntent)
            .setSmallIcon(iconID)
            .setAutoCancel(true)
            .setChannelId(chId)

        val notification = builder.build()

        // The notification ID is noticeId plus 777777; for example, notice 12 posts as 777789.
        // Posting is skipped when the icon ID is 0.
        val manager =
            sdkContext.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // アイコンが取得できた場合のみNotification生成
        if (iconID != 0) {
            // 通知生成
            manager.notify(noticeId.toInt() + 777777, notification)
        }

        // Checks activeNotifications for that ID and writes a debug line when it is absent. This
        // covers both a skipped post and one the system did not keep.
        var notificationExist = false
        val activeNotifications = manager.activeNotifications
        for (sn in activeNotifications) {
            if (sn.id == noticeId.toInt() + 777777) {
                notificationExist = true
                break
            }
        }

        if (!notificationExist) {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "通知非生成[noticeId = $noticeId, iconID = $iconID]", null)
        }
    }

    /**
     * Handles FCM data messages by request_type. serverPush shows a server notice after the
     * permission check, the app callback and the channel check. insidePush hands an ID to the geo
     * trigger task. Any other value only writes the start and end debug lines.
     */
    override fun onRemotePushNotification(remoteMessage: RemoteMessage) {
        sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理開始", null)

        // 通知可否の確認
        if (!noticeEnabled) {
            sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理中断(ステータス)", null)
            return
        }

        val valueObj = remoteMessage.data
        // FCM経由でデータを受信した場合
        val continueFlg: Boolean
        val requestType = valueObj["request_type"]
        // A serverPush without pp2_asns_notice_id returns silently, without even the end debug
        // line.
        if (requestType == "serverPush") {
            // サーバ経由のプッシュの場合
            val noticeId = valueObj["pp2_asns_notice_id"] ?: return

            val notificationManagerCompat =
                NotificationManagerCompat.from(sdkContext.applicationContext)

            // サーバプッシュの場合も通知権限がOFFのままだったらログ送信して通知処理を終了する
            if (!notificationManagerCompat.areNotificationsEnabled()) {
                // The ID goes through toInt, so a non-numeric value throws here. Only the ID is
                // given, unlike the local path's full trigger info.
                logBlockedNotice(
                    noticeInfo = NoticeLogInfo(
                        noticeId = noticeId.toInt(),
                    ),
                    pushLimit = null,
                    task = null,
                    continueFlg = false,
                    permission = PP3NPermissionResult(false),
                    publish = null,
                    conditionSeg = null,
                    conditionPoi = null,
                    conditionGroup = null,
                    detectLog = false,
                    errMsg = "通知設定OFF/通知権限拒否"
                )
                return
            }

            // コールバック受信用レシーバの生成
            val fcm_launchThread = PrePushCallbackReceiver(sdkContext)

            // レシーバを呼び出すブロードキャストの生成を行う
            val callbackMessage = Intent("jp.evvetro.ppsdk3.android.notice.message")
            // This callback mirrors the local one but takes its content straight from the message
            // data, adds trigger_kind time, and carries no publish window.
            callbackMessage.putExtra("messageType", "onNotificationWillPush")
            callbackMessage.putExtra("notification_id", noticeId)
            callbackMessage.putExtra("notification_title", valueObj["title"])
            callbackMessage.putExtra("notification_message",valueObj["message"] )
            callbackMessage.putExtra("notification_url", valueObj["url"])
            callbackMessage.putExtra("notification_ch", "jp.evvetro.ppsdk3.android.notice.ChannelId" )
            callbackMessage.putExtra("trigger_kind", "time")

            // レシーバーを呼び出す(APPへの Broadcastを投げる)
            callbackMessage.setPackage(sdkContext.applicationContext.packageName)

            // Same pattern as the local path: a throwaway HandlerThread hosts the result receiver
            // while this thread waits on its latch, and it is quit afterwards.
            val marRHTh =
                HandlerThread("PPSDK3N:NoticeController_ClickCheckWait")
            marRHTh.start()
            val marRHTHL = marRHTh.looper

            val handler = Handler(marRHTHL)
            sdkContext.applicationContext.sendOrderedBroadcast(
                callbackMessage,
                null,
                fcm_launchThread,
                handler,
                1,
                null,
                null
            )
            // アプリ側の応答を待つ
            fcm_launchThread.latch.await()
            marRHTh.quit()

            // As on the local path, resultOk true means the app suppresses the notice; here its
            // negation is logged as continue.
            continueFlg = fcm_launchThread.resultOk
            if (!continueFlg) {
                // 通知チャンネル設定のON/OFFチェック ONの場合描画する
                // 取得したチャンネル情報がnullの場合は描画し、OFFの場合のみ描画不可と判定する
                val noticeChannel =
                    notificationManagerCompat.getNotificationChannel("jp.evvetro.ppsdk3.android.notice.ChannelId")
                // Only an existing channel with IMPORTANCE_NONE blocks; a null channel allows
                // posting.
                if (noticeChannel != null && noticeChannel.importance == NotificationManager.IMPORTANCE_NONE) {

                    logBlockedNotice(
                        noticeInfo = NoticeLogInfo(
                            noticeId = noticeId.toInt()
                        ),
                        pushLimit = null,
                        task = null,
                        continueFlg = !continueFlg,
                        permission = PP3NPermissionResult(
                            channelEnable = false
                        ),
                        publish = null,
                        conditionSeg = null,
                        conditionPoi = null,
                        conditionGroup = null,
                        detectLog = true,
                        errMsg = "PPSDK通知チャンネルOFF"
                    )
                } else {
                    // The message data map serves as the content, so its title, message and url
                    // keys fill the notification. isFcm true skips the database read of publish
                    // dates.
                    showNotification(noticeId, valueObj, null, true)

                    val noticeImpJson = JSONObject()
                    noticeImpJson.put("id", noticeId.toInt())

                    // トリガリング情報を生成する
                    val triggerJson = JSONObject()
                    triggerJson.put("kind", "time")

                    val others = JSONObject()
                    // No frequency checks run for server pushes, so both frequency arguments are
                    // null, and continue is always true in this branch.
                    others.put("continue", !continueFlg)
                    others.put("channel_id", "jp.evvetro.ppsdk3.android.notice.ChannelId")
                    others.put("channel_label", NotificationUtils.getNoticeChannelName(sdkContext))
                    others.put("icon", getIconInfo().first)

                    // 着弾ログの生成
                    noticeContext.noticeLogGenerator.createNoticeImpLog(
                        noticeImpJson,
                        null,
                        null,
                        triggerJson,
                        others
                    )
                }
            } else {
                // App suppression: the block log reports continue false and, with detectLog true,
                // includes the others object.
                logBlockedNotice(
                    noticeInfo = NoticeLogInfo(
                        noticeId = noticeId.toInt()
                    ),
                    pushLimit = null,
                    task = null,
                    continueFlg = !continueFlg,
                    permission = null,
                    publish = null,
                    conditionSeg = null,
                    conditionPoi = null,
                    conditionGroup = null,
                    detectLog = true,
                    errMsg = "アプリ戻り値FALSE"
                )
            }
        } else if (requestType == "insidePush") {
            // A missing pp2_asns_inside_push_id skips processing; a non-numeric one throws from
            // toInt.
            val insidePushId = valueObj["pp2_asns_inside_push_id"]
            if (insidePushId != null) {
                // FCMデータはイベント通知として扱う
                val relayDataEntity = PP3CLibraryRelayDataEntity()
                // Only detectDataEntity is set on this fresh relay entity, holding the inside push
                // ID as a number.
                relayDataEntity.detectDataEntity = PP3CLibraryRelayDataEntity.DetectDataEntity(insidePushId.toInt())
                // The geo check runs on an IO thread; runBlocking waits for it here, at most 27 s.
                runBlocking {
                    GeoTriggerTimeoutTask(this@NotificationProcessor, relayDataEntity)()
                }
            }
        }

        // Reached by serverPush after any outcome, by insidePush, and by unknown request types.
        sdkContext.debugLogGenerator.generateDebugLog("debug", "リモート通知処理終了", null)
    }

    /**
     * Copies the stored notice state into noticeEnabled; the thread argument is not read. The
     * change applies to the next notice handled by either path.
     */
    override fun updateState(sdkThread: HandlerThread) {
        noticeEnabled = noticeContext.noticeStateAccessor.getNoticeState()
    }

}
