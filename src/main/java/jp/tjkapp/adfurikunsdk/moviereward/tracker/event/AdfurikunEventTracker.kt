/*
 * Assembles JSON analytics events for each stage of an ad's life (init, load, lookup, ready,
 * render, impression, finish, close, errors, info, logs) and hands them to a queued sender; events
 * that exhaust their retries are passed through enqueue to a second tracker. Most public send
 * methods feed sendEventInternal, which resolves a GetInfo (the mediator's first), checks the
 * event's configuration and level, builds type-specific ext data, wraps it with createCommonInfo
 * and createEventInfo, then sends and notifies. Timestamps recorded earlier by the set* methods
 * (per appId) and by markEventTime (on each network's AdInfoDetail) become elapsed-seconds fields,
 * so those calls must come before the events that measure from them. All state lives in this
 * singleton and is shared across appIds: the latest mediator and GetInfo kept here serve sends
 * that receive neither, and pause/resume samples are drained into the next event built by
 * buildEventExtInfo.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import android.app.ActivityManager
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.five_corp.ad.FiveAd
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.unity3d.ads.UnityAds
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import jp.obvanex.sdk.android.v2.Version
import jp.tjkapp.adfurikunsdk.moviereward.AdInfo
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoDetail
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent.EventType
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunCrashReportHandler
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunEventNotification
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieOptions
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.ApiAccessUtil
import jp.tjkapp.adfurikunsdk.moviereward.BaseMediatorCommon
import jp.tjkapp.adfurikunsdk.moviereward.EventErrorInfo
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GetInfo
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDevice
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.Util
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object AdfurikunEventTracker {
    private val logTag = AdfurikunEventTracker::class.java.simpleName
    /**
     * Set to true after the first google_ump info send in sendPurposeConsentEvent and not reset
     * anywhere in this object, so that send is attempted at most once per process.
     */
    private var purposeConsentSent = false
    /**
     * Primary sender that every event built here goes through; its start, retry, finish and
     * max-retry callbacks reach mTrackerListener, registered in init.
     */
    private val eventTracker = GlossomAdsEventTracker()
    /**
     * Receives events that reached their retry limit, from the onMaxRetryCount of either listener;
     * clearEventData empties it together with eventTracker.
     */
    private val failedEventTracker = GlossomAdsFailedEventTracker()
    /**
     * Instance-creation time in epoch milliseconds per appId, written by setInitTime. It is the
     * baseline of every init_to_* interval, the APP_INIT sdk_time, and the
     * adf_instance_create_time field, which divides it by 1000 (12345678 ms is sent as 12345).
     */
    private val initTimes = mutableMapOf<String?, Long>()
    /**
     * Adapter creation times keyed by the plain string concatenation appId + userAdId, written by
     * setAdnetworkAdapterCreateTime and read by markEventTime on AD_LOOKUP with the same
     * concatenation, so both sides must build the key the same way.
     */
    private val adnetworkAdapterCreateTimes = mutableMapOf<String?, Long>()
    /**
     * Time of the latest GetInfo request per appId from setRequestGetinfoTime; a later call
     * replaces the earlier value, so every interval measures from the most recent request.
     */
    private val requestGetinfoTimes = mutableMapOf<String?, Long>()
    /**
     * Latest GetInfo response time per appId; getEventTime also uses it as the APP_INIT event
     * time, falling back to the current time when it is absent.
     */
    private val responseGetinfoTimes = mutableMapOf<String?, Long>()
    /**
     * Start of the latest load per appId. Both setLoadTime and the AD_LOAD branch of
     * buildEventExtInfo write it, the latter with the moment the AD_LOAD event is built.
     */
    private val loadTimes = mutableMapOf<String?, Long>()
    /**
     * Pause timestamps, resume timestamps and whole-second pause durations filled by setPauseTime
     * and setResumeTime; buildEventExtInfo attaches them, each cut to 300 characters of the list's
     * text, to the next event it builds and then clears all three.
     */
    private val pauseTimes = mutableListOf<Long>()
    private val resumeTimes = mutableListOf<Long>()
    /**
     * One whole-second gap per resume that followed a recorded pause; see setResumeTime for the
     * arithmetic.
     */
    private val pauseToResumeTimes = mutableListOf<Long>()

    /**
     * Last lifecycle state string per appId from setLifecycleState; it is not cleared after use,
     * so every later event built for that appId repeats it as lifecycle_state until a new state
     * replaces it.
     */
    private val lifecycleStates = mutableMapOf<String?, String>()

    // イベント送信に使用されたプレイヤーのインスタンス
    var mLatestMediator: BaseMediatorCommon? = null
        /**
         * Only this object assigns the mediator: sendEventInternal overwrites it on every call,
         * even with null, and setLatestSendEventInfo does too; sendRetryInfo and
         * sendApplicationLog fall back to its GetInfo when they are given none.
         */
        private set
    // イベント送信に使用されたGetInfoのインスタンス
    private var latestGetInfo: GetInfo? = null

    /**
     * Cached after the first successful lookup in addMemoryInfo; it stays null while no app
     * context is available, so the lookup is tried again on the next call.
     */
    private var activityManager: ActivityManager? = null

    var currentEventLevel: Int = 1

    // 最後に送信したイベント
    private var lastEventObject: JSONObject? = null

    // GetInfoリクエスト失敗情報リスト.
    private val getInfoFailInfos = mutableListOf<GetInfo.FailInfo>()

    /**
     * Only the most recent pause is kept, and setResumeTime measures from it without clearing it,
     * so two resumes after one pause are both measured from that same pause.
     */
    private var lastPauseTime: Long? = null

    /**
     * Listener for the primary tracker: apart from logging, its only action is handing an
     * exhausted event to failedEventTracker in onMaxRetryCount with its url, id, count, body and
     * compression unchanged.
     */
    private val mTrackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onFinishEvent(url: String?, isSuccess: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mTracker: onFinishEvent url= $url, isSuccess= $isSuccess")
        }

        override fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int) {
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }

        override fun onRetryEvent(url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mTracker: onRetryEvent url= $url, retryCount= $retryCount")
        }

        override fun onStartEvent(url: String?, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mTracker: onStartEvent url= $url")
        }
    }

    /**
     * Listener for failedEventTracker itself; its onMaxRetryCount enqueues into that same tracker,
     * so an event that runs out of retries there is put back into its queue rather than dropped.
     */
    private val mFailedTrackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onFinishEvent(url: String?, isSuccess: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mFailedTracker: onFinishEvent url= $url, isSuccess= $isSuccess")
        }

        override fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int) {
            failedEventTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }

        override fun onRetryEvent(url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mFailedTracker: onRetryEvent url= $url, retryCount= $retryCount")
        }

        override fun onStartEvent(url: String?, uniqueId: String?) {
            LogUtil.i("adfurikun", "${logTag}.mFailedTracker: onStartEvent url= $url")
        }
    }

    /**
     * Runs on first access to the object, so both listeners are registered before any send method
     * can reach either tracker.
     */
    init {
        eventTracker.setGlossomAdsEventListener(mTrackerListener)
        failedEventTracker.setGlossomAdsEventListener(mFailedTrackerListener)
    }

    // ---- Base Event send methods.

    /**
     * configに指定されたイベント送信先へイベントを送信する。
     * @param mediator イベント発生したプレイヤーのインスタンス
     * @param getInfo イベントに含まれるgetInfoを指定：mediatorのgetInfoが無い場合に使う
     * @param adNetworkKey 任意：イベントに使用されたアドネットワーク
     * @param lookupId 任意
     * @param retryCount 任意：準備コール時のリトライ回数
     * @param tryTime 任意：準備コール時のリトライ時間
     * @param nofillFrom 任意：広告が返ってこなかった理由
     * @param errorInfo 任意：エラー情報
     * @param customParams 任意：DashBoardに表示するパラメータ
     * @param eventType 必須：送信するイベント
     * @param isRewarded 任意：ムービー報酬広告を視聴し終わり、報酬対象となったか否か
     * @param infoArray 任意：追加情報
     * @return 送信に成功したらtrue
     */
    private fun sendEventInternal(
        mediator: BaseMediatorCommon?,
        getInfo: GetInfo?,
        adNetworkKey: String?,
        lookupId: String?,
        retryCount: Int,
        tryTime: Long,
        nofillFrom: Long,
        errorInfo: EventErrorInfo?,
        customParams: Map<String, String>?,
        eventType: EventType,
        isRewarded: Boolean? = null,
        infoArray: JSONArray = JSONArray()
    ) : Boolean {
        // 送信に使用したインスタンスを保持しておく
        mLatestMediator = mediator
        // Both are stored before any check below, so even a call that returns false changes which
        // GetInfo sendRetryInfo and sendApplicationLog use later; a null mediator here clears the
        // previous one.
        latestGetInfo = getInfo
        // The mediator's GetInfo wins over the getInfo argument; with neither available, or no
        // AdInfo on the chosen one, the method returns false without building anything.
        val eventGetInfo = mediator?.mGetInfo ?: getInfo ?: return false
        val eventAdInfo = eventGetInfo.adInfo ?: return false
        // Becomes true only once the event is handed to eventTracker, so true means queued for
        // sending, not delivered.
        var isSend = false

        try {
            // アカウントが有効で送信オプションが有効な場合のみ送信
            val event = eventAdInfo.adInfoEventMap[eventType.key]
            // No entry for this event key in the AdInfo's event map means the event type is not
            // configured, and the method returns false.
            if (event != null) {
                // For ERROR with error info the level checked is errorInfo.errorType, or an empty
                // string if that is null; every other event is checked with an empty level against
                // the AdInfo's eventLevel.
                val eventLevel = if (eventType == EventType.ERROR && errorInfo != null) {
                    errorInfo.errorType ?: ""
                } else {
                    ""
                }
                // && binds tighter than ||, so isForceSendEvent alone is enough: a forcing GetInfo
                // sends even when the event is not valid or the level check fails.
                if (event.isValid == 1 && Util.isSendEventLevel(eventLevel, eventAdInfo.eventLevel)
                    || eventGetInfo.isForceSendEvent) {
                    // Built only after the gate because buildEventExtInfo has side effects: it
                    // stamps AdInfoDetail times, rewrites loadTimes on AD_LOAD, empties the
                    // pause/resume lists and, on APP_INIT, clears the stored last-fullscreen
                    // status.
                    val extInfo = buildEventExtInfo(mediator, adNetworkKey, retryCount, tryTime, nofillFrom, errorInfo, eventType, isRewarded, eventGetInfo.appId, eventAdInfo, infoArray)

                    // 共通情報を付加
                    val adType = eventGetInfo.adInfo?.bannerKind ?: eventGetInfo.adType
                    // Network monitoring is reported from the GetInfo only on APP_INIT and is 0
                    // for every other event; the adType above prefers the AdInfo's bannerKind and
                    // falls back to the GetInfo's adType.
                    val enableNetworkMonitoring = if (EventType.APP_INIT == eventType) {
                        eventGetInfo.enableNetworkMonitoring // 「APP_INIT」のときのみ送信
                    } else {
                        0
                    }
                    // Returns null only when JSON building throws; the steps that follow accept a
                    // null info, and then nothing is sent.
                    val info = createCommonInfo(
                        eventGetInfo.appId,
                        eventAdInfo.alternate,
                        eventGetInfo.sessionId,
                        eventGetInfo.loadId,
                        lookupId,
                        eventAdInfo.serverTime,
                        adType,
                        event.type,
                        eventGetInfo.mUserAgent,
                        eventGetInfo.trackingIdInfo,
                        enableNetworkMonitoring = enableNetworkMonitoring
                    )
                    // 「event」情報を付加
                    createEventInfo(info, event.type, extInfo, eventGetInfo)

                    // Custom params go on the top-level object as custom_params, beside event, not
                    // inside ext.
                    putCustomParams(info, customParams)
                    if (info != null) {
                        val eventUrl = event.url
                        isSend = true
                        // Recorded as the last event before the send call; the notify below
                        // receives the same object as a string.
                        lastEventObject = info
                        // Sends the JSONObject with the AdInfo's body-compression setting; retries
                        // and retry exhaustion come back through mTrackerListener.
                        eventTracker.sendEvent(eventUrl, info, eventGetInfo.appId, eventAdInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(eventGetInfo.appId, event.type, info.toString())
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is swallowed and the current isSend is returned, so an exception
            // thrown after the send call still yields true.
            LogUtil.e("adfurikun", "")
        }

        return isSend
    }

    // ---- Common impl methods.

    /**
     * 棄却されたログイベントの送信
     */
    fun sendDiscardedEvent(getInfo: GetInfo) {
        // Remembers the GetInfo so later sends that rely on latestGetInfo can find it;
        // mLatestMediator is left as is and still takes precedence in sendApplicationLog and
        // sendRetryInfo.
        latestGetInfo = getInfo
        eventTracker.sendDiscardedEvent()
    }

    /**
     * ログイベントの送信
     */
    fun sendInfo(
        getInfo: GetInfo?,
        infoType: String,
        infoArray: JSONArray,
        adNetworkKey: String? = null
    ) {
        // Inside run the receiver is the GetInfo, so appId, sessionId, adType and the rest below
        // read its fields. Unlike sendEventInternal, this path does not update mLatestMediator or
        // latestGetInfo and does not drain the pause/resume lists.
        getInfo?.run {
            if (adInfo == null) {
                // Returns from sendInfo itself, because run is inline.
                return
            }
            try {
                // アカウントが有効で送信オプションが有効な場合のみ送信
                val event = adInfo!!.adInfoEventMap[EventType.INFO.key]
                if (event != null) {
                    // The infoType doubles as the event level passed to Util.isSendEventLevel; a
                    // forcing GetInfo bypasses both the validity and the level check.
                    if (event.isValid == 1 && Util.isSendEventLevel(infoType, adInfo!!.eventLevel) || isForceSendEvent) {
                        val extInfo = JSONObject()
                        if (!adNetworkKey.isNullOrBlank()) {
                            extInfo.put("adnetwork_key", adNetworkKey)
                        }
                        extInfo.put("information_type", infoType)
                        // Memory entries are appended to the caller's array itself, so an array
                        // passed in twice gains two sets of memory entries.
                        addMemoryInfo(infoArray)
                        // information is left out only while the array is still empty, which needs
                        // both an empty caller array and no memory entries added.
                        if (infoArray.length() > 0) {
                            extInfo.put("information", infoArray)
                        }

                        // 共通情報を付加
                        val adType =
                            adInfo?.bannerKind ?: adType
                        // Info events carry no load or lookup id; the adType in this call is the
                        // local one that prefers bannerKind over the GetInfo's own adType.
                        val info = createCommonInfo(
                            appId,
                            adInfo!!.alternate,
                            sessionId,
                            null,
                            null,
                            adInfo!!.serverTime,
                            adType,
                            event.type,
                            mUserAgent,
                            trackingIdInfo,
                            enableNetworkMonitoring = enableNetworkMonitoring
                        )
                        // instance create time
                        initTimes[appId]?.run {
                            // Sent in seconds from the milliseconds stored by setInitTime; absent
                            // when setInitTime was never called for this appId.
                            extInfo.put("adf_instance_create_time", this / 1000)
                        }
                        // 「event」情報を付加
                        createEventInfo(info, event.type, extInfo, this)

                        if (info != null) {
                            // Recorded as the last event before sending, as in sendEventInternal.
                            lastEventObject = info
                            eventTracker.sendEvent(
                                event.url,
                                info,
                                appId,
                                adInfo!!.eventBodyCompression
                            )
                            AdfurikunEventNotification.notify(appId, event.type, info.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }
    }

    /**
     * 各ログイベントイベント時間の取得
     */
    private fun getEventTime(eventType: EventType, detail: AdInfoDetail): Long {
        // Returns the stored start time of the stage the event closes; types not listed, such as
        // AD_LOAD_FAIL, ERROR and VIDEO_CLOSE, use the current time, so repeated calls give
        // slightly later values.
        var eventTime: Long = when (eventType) {
            EventType.APP_INIT -> {
                responseGetinfoTimes[detail.appId] ?: 0L
            }
            EventType.AD_LOAD -> {
                loadTimes[detail.appId] ?: 0L
            }
            EventType.AD_LOOKUP -> {
                detail.startLookupTime
            }
            EventType.AD_READY -> {
                detail.startReadyTime
            }
            EventType.VIDEO_IMPRESSION -> {
                // Side effect: whenever an impression is timed, the current lookup time is copied
                // into impressionAfterLookupTime, so a later close measures lookup_to_close from
                // the lookup that led to that impression. E.g. lookup at 1000 ms, impression, then
                // a new lookup at 5000 ms: the close still measures from 1000.
                detail.impressionAfterLookupTime = detail.startLookupTime
                detail.startImpressionTime
            }
            EventType.VIDEO_FINISH -> {
                detail.startFinishTime
            }
            EventType.RENDER -> {
                detail.startRenderTime
            }
            else -> {
                System.currentTimeMillis()
            }
        }
        // 未設定の場合は現在時刻を使う.
        if (eventTime == 0L) {
            // Zero means the time was never recorded, so the current time stands in; e.g. APP_INIT
            // without setResponseGetinfoTime for the appId yields now.
            eventTime = System.currentTimeMillis()
        }

        return eventTime
    }

    /**
     *  adnetworkKeysを組み立てる
     */
    private fun buildAdNetworkKeys(adInfo: AdInfo): JSONArray {
        // One entry per AdInfoDetail in array order; duplicate keys are kept, and an empty detail
        // array yields an empty JSON array.
        val adnetworkDetailArray = adInfo.adInfoDetailArray
        val adnetworkKeys = JSONArray()
        if (adnetworkDetailArray.isNotEmpty()) {
            adnetworkDetailArray.forEach {
                adnetworkKeys.put(it.adNetworkKey)
            }
        }
        return adnetworkKeys
    }

    /**
     * SDK情報を組み立てる
     */
    private fun buildSdkInfo(): JSONObject {
        // The version is a fixed literal; the plugin object is added only when a platform type is
        // set, with the platform version read separately.
        val sdkInfo = JSONObject()
        // SDKバージョン情報
        sdkInfo.put("ver", "4.1.0")
        // プラットフォーム情報
        val platformType = AdfurikunSdk.getPlatformType()
        if (!platformType.isNullOrBlank()) {
            val platformInfo = JSONObject()
            platformInfo.put("type", platformType)
            platformInfo.put("version", AdfurikunSdk.getPlatformVersion())
            sdkInfo.put("plugin", platformInfo)
        }
        return sdkInfo
    }

    /**
     * イベントに共通の情報を報告する
     * @param appId
     * @param sessionId
     * @param loadId 準備コール生成ID
     * @param lookupId showAd生成ID
     * @param adType バナー形態のADタイプ
     * @param eventType
     * @param enableNetworkMonitoring ネットワーク監視要否
     */
    @Suppress("DEPRECATION")
    fun createCommonInfo(
        appId: String?,
        alternate: String?,
        sessionId: String?,
        loadId: String?,
        lookupId: String?,
        serverTime: Long?,
        adType: Int?,
        eventType: String = "",
        userAgent: String? = null,
        trackingIdInfo: Map<String, String>? = null,
        sdkTimeMs: Long? = null,
        enableNetworkMonitoring: Int = 0
    ): JSONObject? {
        // Builds the envelope shared by all events: a fresh random UUID as id, optional session,
        // load and lookup ids, send time, optional server time, and the app, device and sdk
        // sub-objects.
        try {
            // JSON情報
            val json = JSONObject().apply {
                put("id", UUID.randomUUID().toString())
                // セッションIDの追加
                sessionId?.run { put("session_id", this) }
                // ロードIDの追加
                if ((eventType == EventType.AD_LOAD.key ||
                            eventType == EventType.AD_LOOKUP.key ||
                            eventType == EventType.AD_READY.key ||
                            eventType == EventType.AD_LOAD_FAIL.key ||
                            eventType == EventType.ERROR.key ||
                            eventType == EventType.RENDER.key ||
                            eventType == EventType.VIDEO_IMPRESSION.key ||
                            eventType == EventType.VIDEO_FINISH.key ||
                            eventType == EventType.VIDEO_CLOSE.key) && loadId != null
                ) {
                    // load_id is written only for the listed ad-flow event keys and only when
                    // given; APP_INIT, AD_FILL, AD_NOFILL, AD_CLICK, REWARDED and info events
                    // never carry it.
                    put("load_id", loadId)
                }
                // ロックアップIDの追加
                if (!lookupId.isNullOrBlank()) {
                    // Blank lookup ids are skipped rather than sent as empty strings.
                    put("lookup_id", lookupId)
                }

                // APP_INIT時のみ初期化時間を送信(msec)
                if (eventType == EventType.APP_INIT.key) {
                    // APP_INIT reports the instance creation time instead of now, and has no
                    // sdk_time at all when initTimes has no entry for the appId. Other events use
                    // a positive sdkTimeMs if given: 12345678 gives sdk_time 12345 and sdk_time_ms
                    // 12345678.
                    initTimes[appId]?.run {
                        put("sdk_time", this / 1000)
                        put("sdk_time_ms", this)
                    }
                } else if (sdkTimeMs != null && sdkTimeMs > 0) {
                    put("sdk_time", sdkTimeMs / 1000)
                    put("sdk_time_ms", sdkTimeMs)
                } else {
                    // Covers a null, zero or negative sdkTimeMs.
                    val time = System.currentTimeMillis()
                    put("sdk_time", time / 1000)
                    put("sdk_time_ms", time)
                }

                // GetInfoから取得したサーバーの時間を追加
                serverTime?.let{put("server_time", it)}

                // アプリ情報の追加
                put("app", buildAppInfo(appId, alternate, adType, trackingIdInfo, enableNetworkMonitoring))
                // デバイス情報の追加
                put("device", buildDeviceInfo(userAgent))
                // SDK情報の追加
                put("sdk", buildSdkInfo())
            }
            return json
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    private fun buildDeviceInfo(userAgent: String?) : JSONObject {

        // Returns an empty object while the SDK has no device info; otherwise each field is put,
        // with width and height 0 when the screen size is unknown.
        val deviceInfo = JSONObject()
        AdfurikunSdk.getDeviceInfo()?.let { info ->
            deviceInfo.run {
                put("devicetype", info.deviceType)
                put("w", info.screenSize?.widthPixels ?: 0)
                put("h", info.screenSize?.heightPixels ?: 0)
                put("ifa", AdfurikunSdk.getAdvertisingIdByLimitAdTracking())
                put("osv", GlossomAdsDevice.getOsVersion())
                put("connectiontype", info.connectionType)
                put("os", GlossomAdsDevice.getOsName())
                put("geo", JSONObject().apply {
                    put("country", info.country)
                })
                put("language", info.language)
                put("make", GlossomAdsDevice.getMakerName())
                // Putting null into a JSONObject removes the key, so ua is absent for calls that
                // pass no user agent, such as SEVERE, LAUNCH and crash events.
                put("ua", userAgent)
                // 1 when AdfurikunSdk.getLimitAdTracking() is true, 0 otherwise.
                put("dnt", if (AdfurikunSdk.getLimitAdTracking()) 1 else 0)
                put("model", GlossomAdsDevice.getModelName())
                put("carrier", info.carrier)
                put("adf_tracking_id", FileUtil.getAdfTrackingId())
                put("disk_space", info.diskspace)
            }
        }
        return deviceInfo
    }

    private fun buildAppInfo(appId: String?, alternate: String?, adType: Int?, trackingIdInfo: Map<String, String>?, enableNetworkMonitoring: Int) : JSONObject {
        // id only for a non-null appId, package, name and version only when the SDK has app info,
        // banner_type only for a non-null adType, and enable_network_monitoring on every call.
        val appInfo = JSONObject()
        appId?.run {
            appInfo.put("id", this)
        }
        AdfurikunSdk.getAppInfo()?.let { info ->
            appInfo.apply {
                put("bundle", info.packageName)
                put("name", info.appName)
                put("ver", info.appVersionName)
            }
        }
        adType?.run {
            appInfo.put("banner_type", this)
        }
        trackingIdInfo?.run {
            if (this.isNotEmpty()) {
                val trackingIdArray = JSONArray()
                // Each map entry becomes a key/value object in the map's iteration order; an empty
                // map adds no tracking_id at all.
                for ((trackingKey, trackingValue) in this) {
                    trackingIdArray.put(JSONObject().apply {
                        put("key", trackingKey)
                        put("value", trackingValue)
                    })
                }
                appInfo.put("tracking_id", trackingIdArray)
            }
        }

        if (!alternate.isNullOrBlank()) {
            appInfo.put("alternate_id", alternate)
        }

        // ネットワーク監視の状態
        appInfo.put("enable_network_monitoring", enableNetworkMonitoring)

        // アプリのプラットフォーム情報
        val platformEngineType = AdfurikunSdk.getPlatformEngineType()
        // The engine object appears only for a non-blank engine type; the type is read a second
        // time when written.
        if (!platformEngineType.isNullOrBlank()) {
            val engineInfo = JSONObject()
            engineInfo.put("type", AdfurikunSdk.getPlatformEngineType())
            engineInfo.put("version", AdfurikunSdk.getPlatformEngineVersion())
            appInfo.put("engine", engineInfo)
        }
        return appInfo
    }

    /**
     * イベントに拡張情報を報告する
     */
    private fun buildEventExtInfo(
        mediator: BaseMediatorCommon?,
        adNetworkKey: String?,
        retryCount: Int,
        tryTime: Long,
        nofillFrom: Long,
        errorInfo: EventErrorInfo?,
        eventType: EventType,
        isRewarded: Boolean?,
        appId: String?,
        adInfo: AdInfo,
        infoArray: JSONArray
    ): JSONObject {

        // JSON情報
        val extInfo = JSONObject()

        // ログイベント毎に必要なJSON項目を追加
        when (eventType) {
            // APP_INIT reports three getinfo-related intervals in seconds, each only when both of
            // its timestamps exist. E.g. init 1000 ms, request 1500 ms, response 2750 ms gives
            // init_to_req_getinfo 0.5, init_to_res_getinfo 1.75 and req_getinfo_to_res_getinfo
            // 1.25.
            EventType.APP_INIT -> {
                extInfo.put("adnetwork_keys", buildAdNetworkKeys(adInfo))
                val infoTime = JSONObject()
                // イベント時刻
                val timeInfo = JSONArray()
                initTimes[appId]?.let { initTime ->
                    requestGetinfoTimes[appId]?.let {
                        val time = (it - initTime) / 1000.0
                        infoTime.put("init_to_req_getinfo", time)
                        addTimeInfo(timeInfo, "init_to_req_getinfo", time)
                    }
                }
                initTimes[appId]?.let { initTime ->
                    responseGetinfoTimes[appId]?.let {
                        val time = (it - initTime) / 1000.0
                        infoTime.put("init_to_res_getinfo", time)
                        addTimeInfo(timeInfo, "init_to_res_getinfo", time)
                    }
                }
                requestGetinfoTimes[appId]?.let { getinfo ->
                    responseGetinfoTimes[appId]?.let {
                        val time = (it - getinfo) / 1000.0
                        infoTime.put("req_getinfo_to_res_getinfo", time)
                        addTimeInfo(timeInfo, "req_getinfo_to_res_getinfo", time)
                    }
                }

                // time_info (an object keyed by name) and time_information (a list of key/value
                // objects) carry the same numbers in two shapes; every timed event below repeats
                // this pattern.
                extInfo.apply {
                    put("time_info", infoTime)
                    put("time_information", timeInfo)
                }
            }
            EventType.AD_LOAD -> {
                // 準備コール開始時刻
                loadTimes[appId] = System.currentTimeMillis()
                // loadTimes was just overwritten with now, so any value from setLoadTime is
                // replaced and the load_to_* intervals of later events measure from this event.
                extInfo.put("adnetwork_keys", buildAdNetworkKeys(adInfo))
                // イベント時刻
                val infoTime = JSONObject()
                val timeInfo = JSONArray()
                // Each interval ends at the load time just stored; e.g. init at 1000 ms and this
                // event at 4200 ms gives init_to_load 3.2.
                initTimes[appId]?.let { initTime ->
                    loadTimes[appId]?.let {
                        val time = (it - initTime) / 1000.0
                        infoTime.put("init_to_load", time)
                        addTimeInfo(timeInfo, "init_to_load", time)
                    }
                }
                requestGetinfoTimes[appId]?.let { getinfo ->
                    loadTimes[appId]?.let {
                        val time = (it - getinfo) / 1000.0
                        infoTime.put("req_getinfo_to_load", time)
                        addTimeInfo(timeInfo, "req_getinfo_to_load", time)
                    }
                }
                responseGetinfoTimes[appId]?.let { getinfo ->
                    loadTimes[appId]?.let {
                        val time = (it - getinfo) / 1000.0
                        infoTime.put("res_getinfo_to_load", time)
                        addTimeInfo(timeInfo, "res_getinfo_to_load", time)
                    }
                }
                extInfo.apply {
                    put("time_info", infoTime)
                    put("time_information", timeInfo)
                }
            }
            // markEventTime must run before putTimeInfo: it stamps startLookupTime on the matching
            // detail, which getEventTime then returns as the event's end point.
            EventType.AD_LOOKUP -> {
                // 広告選択開始時刻
                markEventTime(extInfo, adInfo, adNetworkKey, eventType)
                // イベント時刻
                putTimeInfo(extInfo, adInfo, adNetworkKey, eventType)
            }
            EventType.AD_READY -> {
                // 広告準備開始時刻
                markEventTime(extInfo, adInfo, adNetworkKey, eventType)
                // リトライ回数
                if (retryCount > 0) {
                    extInfo.put("retry_count", retryCount)
                }
                // リトライ時間
                extInfo.put("try_time", tryTime)
                // イベント時刻
                putTimeInfo(extInfo, adInfo, adNetworkKey, eventType)
            }
            // AD_FILL, AD_NOFILL and SEVERE skip the per-network timing below; REWARDED and
            // AD_CLICK pass through it, but putTimeInfo returns early for them, leaving only
            // user_ad_id and adnetwork_key from markEventTime.
            EventType.AD_CLICK,
            EventType.AD_FILL,
            EventType.AD_LOAD_FAIL,
            EventType.AD_NOFILL,
            EventType.REWARDED,
            EventType.ERROR,
            EventType.VIDEO_CLOSE,
            EventType.VIDEO_FINISH,
            EventType.VIDEO_IMPRESSION,
            EventType.SEVERE -> {
                if (EventType.VIDEO_IMPRESSION == eventType ||
                    EventType.VIDEO_FINISH == eventType ||
                    EventType.VIDEO_CLOSE == eventType ||
                    EventType.ERROR == eventType ||
                    EventType.AD_LOAD_FAIL == eventType ||
                    EventType.AD_CLICK == eventType ||
                    EventType.REWARDED == eventType) {

                    // 広告選択開始時刻
                    markEventTime(extInfo, adInfo, adNetworkKey, eventType)
                    // イベント時刻
                    putTimeInfo(extInfo, adInfo, adNetworkKey, eventType, errorInfo)
                }
                // AD_LOAD_FAIL gets its own interval set here, because putTimeInfo returns early
                // for this type.
                if (EventType.AD_LOAD_FAIL == eventType) {
                    // イベント時刻
                    putLoadFailTimes(extInfo, adInfo, adNetworkKey)
                }

                // VIDEO_IMPRESSIONのときに広告ネットワークのバージョンを送る.
                if (mediator != null) {
                    // With no mediator (a GetInfo-only call) neither sdk_version nor the queue
                    // arrays are sent.
                    if (EventType.VIDEO_IMPRESSION == eventType) {
                        // 広告ネットワークSDKバージョン
                        putSdkVersion(extInfo, adNetworkKey, mediator)
                    }
                    // If buildQueueArrays hit an exception its slots are null, and putting null
                    // into a JSONObject removes the key, so both queues are then simply absent.
                    val (prepareQueue, readyQueue) = buildQueueArrays(mediator)
                    extInfo.apply {
                        put("prepare_queue", prepareQueue)
                        put("ready_queue", readyQueue)
                    }
                }
                if (EventType.AD_NOFILL == eventType) {
                    // no_fillイベント
                    extInfo.put("nofill_from", nofillFrom)
                } else if (EventType.ERROR == eventType || EventType.AD_LOAD_FAIL == eventType || EventType.SEVERE == eventType) {
                    // エラーイベント
                    errorInfo?.let {
                        // error_code is left out when it is below 0.
                        if (it.errorCode > -1) {
                            extInfo.put("error_code", it.errorCode)
                        }
                        // SEVERE events carry no error_type.
                        if (EventType.SEVERE != eventType) {
                            extInfo.put("error_type", it.errorType)
                        }
                        var convertedMessage = it.convertErrorMessage()
                        // A load failure with a blank converted message is reported as "NO_AD";
                        // other types send the converted message as it is, and a null removes the
                        // key.
                        if (EventType.AD_LOAD_FAIL == eventType) {
                            if (convertedMessage.isNullOrBlank()) {
                                convertedMessage = "NO_AD"
                            }
                        }

                        extInfo.put("error_message", convertedMessage)
                    }
                } else if (EventType.REWARDED == eventType) {
                    // Sent as the string "true" or "false"; absent when isRewarded is null.
                    isRewarded?.let {
                        extInfo.put("result", it.toString())
                    }
                }
            }
            // CRASH adds nothing here; sendCrashLog assembles its own ext without this method.
            EventType.CRASH -> { /** NOP */ }
            EventType.RENDER -> {
                // 広告表示時刻
                markEventTime(extInfo, adInfo, adNetworkKey, eventType)
                // markEventTime stamps startRenderTime first, so every render interval ends at
                // that moment.
                putRenderTimes(extInfo, adInfo, adNetworkKey, eventType)
            }
            else -> LogUtil.e("adfurikun", "AdfurikunEventTracker - eventType unknown")
        }

        // Runs for every event type. current_activity is added on every call (its value missing
        // when there is no activity), so information is never empty and is always written below.
        return extInfo.apply {
            // アプリ情報の組み立て
            infoArray.put(JSONObject().put("key", "current_activity").put("value", AdfurikunSdk.getCurrentActivity()?.javaClass?.name))
            val lifecycleState = lifecycleStates[appId]
            // The last state recorded for this appId, not necessarily the present one; see
            // lifecycleStates.
            if (lifecycleState != null) {
                infoArray.put(JSONObject().put("key", "lifecycle_state").put("value", lifecycleState))
            }
            // is_rewarded goes into information only on VIDEO_CLOSE; REWARDED uses the result
            // field instead.
            if (isRewarded != null) {
                if (EventType.VIDEO_CLOSE == eventType) {
                    infoArray.put(JSONObject().put("key", "is_rewarded").put("value", isRewarded.toString()))
                }
            }
            if (pauseTimes.isNotEmpty()) {
                // The list's text is cut to 300 characters, e.g. "[1000, 2000]" for two samples,
                // so long lists lose their tail.
                val dataString = pauseTimes.toString().take(300)
                infoArray.put(JSONObject().put("key", "pause_time").put("value", dataString))
            }
            if (resumeTimes.isNotEmpty()) {
                val dataString = resumeTimes.toString().take(300)
                infoArray.put(JSONObject().put("key", "resume_time").put("value", dataString))
            }
            if (pauseToResumeTimes.isNotEmpty()) {
                val dataString = pauseToResumeTimes.toString().take(300)
                infoArray.put(JSONObject().put("key", "pause_to_resume_time").put("value", dataString))
            }
            // Cleared even when empty; each sample goes out with exactly one event, the next one
            // built here, while sendInfo and the other direct senders never attach them.
            pauseTimes.clear()
            resumeTimes.clear()
            pauseToResumeTimes.clear()

            if (EventType.APP_INIT == eventType) {
                // APP_INIT extras: load and delivery-weight modes, privacy options the app set,
                // test mode, the last fullscreen ad's status and, per network, SDK version and
                // weight.
                infoArray.put(JSONObject().put("key", "load_mode").put("value", "${adInfo.loadMode}"))
                infoArray.put(JSONObject().put("key", "delivery_weight_mode").put("value", "${adInfo.deliveryWeightMode.value}"))

                // AdfurikunMovieOptionsで設定されていたら、その値を送信する
                AdfurikunMovieOptions.getHasUserConsent()?.run {
                    // A null option means the app never set it, so the key is left out rather than
                    // sent as false.
                    infoArray.put(JSONObject().put("key", "GDPR").put("value", this.toString()))
                }
                AdfurikunMovieOptions.isChildDirected()?.run {
                    infoArray.put(JSONObject().put("key", "COPPA").put("value", this.toString()))
                }
                AdfurikunMovieOptions.isGoogleFamiliesPolicy()?.run {
                    infoArray.put(JSONObject().put("key", "google_family_policy").put("value", this.toString()))
                }
                AdfurikunMovieOptions.isApplicationForChild()?.run {
                    infoArray.put(JSONObject().put("key", "application_support_for_child").put("value", this.toString()))
                }

                if (AdfurikunSdk.isAdNetworkTestMode()) {
                    infoArray.put(JSONObject().put("key", "test_mode").put("value", "true"))
                }
                // 前回再生した広告のステータスを追加
                val adStatusTime = FileUtil.getFullscreenAdTimeInfo(appId)
                // Reported once: the stored status is cleared right after being read, so later
                // APP_INIT events omit it until a new one is stored. Each Date is sent as whole
                // seconds.
                adStatusTime?.let {
                    val adnetworkKey = it.adnetworkKey
                    infoArray.put(JSONObject().put("key", "last_played_adnetwork_key").put("value", adnetworkKey))
                    it.playStartTime?.let{ playStartTime ->
                        infoArray.put(JSONObject().put("key", "last_impression_time").put("value", (playStartTime.time / 1000).toString()))
                    }
                    it.finishTime?.let{ completedEvent ->
                        infoArray.put(JSONObject().put("key", "last_finish_time").put("value", (completedEvent.time / 1000).toString()))
                    }
                    it.closeTime?.let{ closedEvent ->
                        infoArray.put(JSONObject().put("key", "last_close_time").put("value", (closedEvent.time / 1000).toString()))
                    }
                    it.playFailTime?.let{ errorEvent ->
                        infoArray.put(JSONObject().put("key", "last_play_error_time").put("value", (errorEvent.time / 1000).toString()))
                    }
                    FileUtil.clearFullscreenAdStatusTime(appId)
                }

                mediator?.mGetInfo?.run {
                    // This block needs the mediator's GetInfo with adType 12; a GetInfo passed
                    // without a mediator never adds use_info_api.
                    if (12 == this.adType) {
                        // useInfoAPIを使用しているかのステータスを追加
                        val useInfoApi = adInfo.useInfoApi
                        infoArray.put(JSONObject().put("key", "use_info_api").put("value", if (useInfoApi == 1) "true" else "false"))
                        // reason is sent only when the info API is on, the GetInfo came from
                        // network_getinfo and a reason is present; fallback_date is added only for
                        // the "fallback" reason.
                        if (useInfoApi == 1 && this.methodGetInfo == "network_getinfo" && this.useInfoApiReason.isNotBlank()) {
                            infoArray.put(JSONObject().put("key", "reason").put("value", this.useInfoApiReason))
                            if (useInfoApiReason == "fallback") {
                                // Formatted in the device's default locale and time zone, not UTC.
                                infoArray.put(JSONObject().put("key", "fallback_date").put("value", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(FileUtil.getInfoApiFallbackTime(this.appId)))))
                            }
                        }
                    }
                }

                // map is used only for its side effect; each configured network adds a _version
                // and a _weight pair.
                adInfo.adInfoDetailArray.map {
                    addAdnetworkVersionInfo(infoArray, it)
                }
            }
            // メモリ情報を付加
            addMemoryInfo(infoArray)

            // Memory entries have just been appended to the caller's array, so the array passed in
            // is changed by this call.
            if (infoArray.length() > 0) {
                this.put("information", infoArray)
            }

            // instance create time
            initTimes[appId]?.run {
                // Stored in milliseconds and sent in seconds; absent when setInitTime was never
                // called for this appId.
                extInfo.put("adf_instance_create_time", this / 1000)
            }
        }
    }

    /**
     * Appends low_memory, total_memory and avail_memory as strings; any exception is swallowed and
     * then nothing more is added.
     */
    private fun addMemoryInfo(infoArray: JSONArray) {
        try {
            // Resolved once and cached; with no app context the safe cast yields null and the next
            // call tries again.
            if (activityManager == null) {
                activityManager = AdfurikunSdk.getAppContext()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            }
            activityManager?.run {
                ActivityManager.MemoryInfo().apply {
                    getMemoryInfo(this)
                    infoArray.put(JSONObject().put("key", "low_memory").put("value", this.lowMemory.toString()))
                    infoArray.put(JSONObject().put("key", "total_memory").put("value", this.totalMem.toString()))
                    infoArray.put(JSONObject().put("key", "avail_memory").put("value", this.availMem.toString()))
                }
            }
        } catch (e: Exception) {
            // ignored.
        }
    }

    /**
     * Appends one key/value pair whose value is the interval in seconds.
     */
    private fun addTimeInfo(timeInformation: JSONArray, key: String, value: Double) {
        timeInformation.put(JSONObject().apply {
            put("key", key)
            put("value", value)
        })
    }

    /**
     * アドネットワークごとのSDKバージョンと配信比率を追加する
     */
    @Suppress("DEPRECATION")
    private fun addAdnetworkVersionInfo(information: JSONArray, detail: AdInfoDetail) {
        // Adds two information entries per network detail, <key>_version and <key>_weight; e.g. a
        // detail with key 6001 and weight 30 for the current country adds 6001_version and
        // 6001_weight = "30".
        try {
            var sdkVersion: String? = null
            val adnwKey = detail.adNetworkKey
            when (adnwKey) {
                "6000", "6011", "6012", "6013", "6014", "6015", "6210", "6211", "6212", "6213" -> {
                    // Each group of keys maps to one SDK's version, and each branch first checks
                    // that the SDK class exists, because touching an absent class raises
                    // NoClassDefFoundError, an Error that the catch (Exception) below would not
                    // stop.
                    sdkVersion = if(Util.isExistLibrary("com.applovin.sdk.AppLovinSdk")) AppLovinSdk.VERSION else null
                }
                "6001", "6030", "6031", "6032", "6033", "6034", "6035", "6036", "6037", "6038" -> {
                    sdkVersion = if(Util.isExistLibrary("com.unity3d.ads.UnityAds")) UnityAds.getVersion() else null
                }
                "6004", "6100", "6101", "6102", "6103", "6104" -> {
                    sdkVersion = if(Util.isExistLibrary("jp.obvanex.sdk.android.v2.rewarded.Rewarded")) Version.getInstance().toString() else null
                }
                "6008", "6018", "6070", "6071", "6072", "6073", "6074" -> {
                    sdkVersion = if(Util.isExistLibrary("com.five_corp.ad.FiveAd")) FiveAd.getSdkVersion().toString() else null
                }
                "6010" -> {
                    // For some groups the version is a literal string returned whenever the class
                    // exists.
                    sdkVersion = if(Util.isExistLibrary("com.amoad.AMoAdInterstitialVideo")) "5.2.30" else null
                }
                "6017", "6090", "6091", "6092", "6093", "6094", "6095", "6096", "6097", "6098" -> {
                    // A null version becomes an empty string here and then "unknown" below.
                    sdkVersion = if(Util.isExistLibrary("com.bytedance.sdk.openadsdk.api.init.PAGSdk")) PAGSdk.getSDKVersion() ?: "" else null
                }
                "6110", "6111", "6112", "6113", "6114", "6115", "6116", "6117", "6118", "6119" -> {
                    sdkVersion = if(Util.isExistLibrary("com.ironsource.mediationsdk.IronSource")) IronSourceUtils.getSDKVersion() else null
                }
                "6120", "6121", "6122", "6123", "6124", "6125", "6126", "6127", "6128", "6129" -> {
                    sdkVersion = if(Util.isExistLibrary("com.mbridge.msdk.MBridgeSDK")) "MAL_16.9.71" else null
                }
                "6140", "6141", "6142", "6143", "6144", "6145", "6146", "6147", "6148", "6149" -> {
                    sdkVersion = if(Util.isExistLibrary("com.fyber.inneractive.sdk.external.InneractiveAdManager")) InneractiveAdManager.getVersion() else null
                }
                "6190", "6191", "6192", "6193", "6194", "6195", "6196", "6197", "6198", "6199" -> {
                    sdkVersion = if(Util.isExistLibrary("com.inmobi.sdk.InMobiSdk")) InMobiSdk.getVersion() else null
                }
            }

            // 取得できなかった場合は "unknown"
            val version = if (sdkVersion.isNullOrEmpty()) "unknown" else sdkVersion

            // Keys outside every group, and SDKs without a readable version, report "unknown".
            information.put(JSONObject().put("key", adnwKey + "_version").put("value", version))
            // Weight is looked up by the device region's country code and defaults to 0 when the
            // map or the country entry is missing.
            val weight = detail.weight?.get(Util.getCountryCodeFromRegion())?:0
            information.put(JSONObject().put("key", adnwKey + "_weight").put("value", weight.toString()))
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * adnetwork_sdk_version SDKバージョン取得
     */
    private fun putSdkVersion(extInfo: JSONObject, adnetworkKey: String?, mediator: BaseMediatorCommon) {
        // Without a worker list nothing is added.
        val workerList = mediator.mWorkerList?: return

        // singleOrNull: no sdk_version when zero workers, or several, share the key.
        workerList.singleOrNull { it.adNetworkKey == adnetworkKey }?.let { adnwCom ->
            extInfo.put("sdk_version", adnwCom.adNetworkVersion)
        }
    }

    private fun putCustomParams(info: JSONObject?, customParams: Map<String, String>?) {
        // カスタムパラメータをイベントに付加する
        if (customParams != null && customParams.isNotEmpty()) {
            // Each entry becomes a key/value object; a null or empty map adds nothing, and a null
            // info drops the built array.
            val customParamsJSON = JSONArray()
            for (entry in customParams.entries) {
                customParamsJSON.put(JSONObject().apply {
                    put("key", entry.key)
                    put("value", entry.value)
                })
            }
            info?.put("custom_params", customParamsJSON)
        }
    }

    /**
     * loadfailイベント固有の時間、時間情報を追加する.
     */
    private fun putLoadFailTimes(extInfo: JSONObject, adInfo: AdInfo?, adNetworkKey: String?) {
        // Intervals from init, getinfo request, getinfo response, load and lookup up to now, since
        // getEventTime has no stored time for AD_LOAD_FAIL.
        if (adInfo == null) {
            return
        }

        val adnetworkDetailArray = adInfo.adInfoDetailArray ?: return
        // Exactly one detail must match the key; with none or several, no timing is added at all,
        // not even an empty time_info.
        val adnetworkDetail = adnetworkDetailArray.singleOrNull {
            it.adNetworkKey == adNetworkKey
        } ?: return

        val infoTime = JSONObject()
        val timeInfo = JSONArray()

        // getEventTime is called afresh for each interval, so each end point is a separate reading
        // of the clock and may differ by a few milliseconds.
        initTimes[adnetworkDetail.appId]?.let { initTime ->
            val time = (getEventTime(EventType.AD_LOAD_FAIL, adnetworkDetail) - initTime) / 1000.0
            infoTime.put("init_to_loadfail", time)
            addTimeInfo(timeInfo, "init_to_loadfail", time)
        }
        requestGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
            val time = (getEventTime(EventType.AD_LOAD_FAIL, adnetworkDetail) - getinfo) / 1000.0
            infoTime.put("req_getinfo_to_loadfail", time)
            addTimeInfo(timeInfo, "req_getinfo_to_loadfail", time)
        }
        responseGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
            val time = (getEventTime(EventType.AD_LOAD_FAIL, adnetworkDetail) - getinfo) / 1000.0
            infoTime.put("res_getinfo_to_loadfail", time)
            addTimeInfo(timeInfo, "res_getinfo_to_loadfail", time)
        }
        loadTimes[adnetworkDetail.appId]?.let { prepareCall ->
            val time = (getEventTime(EventType.AD_LOAD_FAIL, adnetworkDetail) - prepareCall) / 1000.0
            infoTime.put("load_to_loadfail", time)
            addTimeInfo(timeInfo, "load_to_loadfail", time)
        }

        // lookup_to_loadfail is added on every call that reaches here, using the detail's
        // startLookupTime as it stands.
        val lookupTime = (getEventTime(EventType.AD_LOAD_FAIL, adnetworkDetail) - adnetworkDetail.startLookupTime) / 1000.0
        infoTime.put("lookup_to_loadfail", lookupTime)
        addTimeInfo(timeInfo, "lookup_to_loadfail", lookupTime)

        extInfo.apply {
            put("time_info", infoTime)
            put("time_information", timeInfo)
        }
    }

    /**
     * renderイベント固有の時間、時間情報を追加する.
     */
    private fun putRenderTimes(extInfo: JSONObject, adInfo: AdInfo, adnetworkKey: String?, eventType: EventType) {
        // Same shape as putLoadFailTimes, but the end point is startRenderTime, just set by
        // markEventTime, so every interval ends at the same moment.
        val adnetworkDetail = adInfo.adInfoDetailArray.singleOrNull {
            it.adNetworkKey == adnetworkKey
        } ?: return

        val infoTime = JSONObject()
        val timeInfo = JSONArray()

        initTimes[adnetworkDetail.appId]?.let { initTime ->
            val time = (getEventTime(eventType, adnetworkDetail) - initTime) / 1000.0
            infoTime.put("init_to_render", time)
            addTimeInfo(timeInfo, "init_to_render", time)
        }
        requestGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
            val time = (getEventTime(eventType, adnetworkDetail) - getinfo) / 1000.0
            infoTime.put("req_getinfo_to_render", time)
            addTimeInfo(timeInfo, "req_getinfo_to_render", time)
        }
        responseGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
            val time = (getEventTime(eventType, adnetworkDetail) - getinfo) / 1000.0
            infoTime.put("res_getinfo_to_render", time)
            addTimeInfo(timeInfo, "res_getinfo_to_render", time)
        }
        loadTimes[adnetworkDetail.appId]?.let { prepareCall ->
            val time = (getEventTime(eventType, adnetworkDetail) - prepareCall) / 1000.0
            infoTime.put("load_to_render", time)
            addTimeInfo(timeInfo, "load_to_render", time)
        }
        val lookupTime = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startLookupTime) / 1000.0
        infoTime.put("lookup_to_render", lookupTime)
        addTimeInfo(timeInfo, "lookup_to_render", lookupTime)
        // E.g. ready stamped at 2000 ms and render at 2600 ms gives ready_to_render 0.6.
        val readyTime = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startReadyTime) / 1000.0
        infoTime.put("ready_to_render", readyTime)
        addTimeInfo(timeInfo, "ready_to_render", readyTime)

        extInfo.apply {
            put("time_info", infoTime)
            put("time_information", timeInfo)
        }
    }

    /**
     * イベント固有の時間、時間情報を追加する.
     */
    private fun putTimeInfo(extInfo: JSONObject, adInfo: AdInfo?, adnetworkKey: String?, eventType: EventType, errorInfo: EventErrorInfo? = null) {

        // These three get no interval here: REWARDED and AD_CLICK carry none, and AD_LOAD_FAIL is
        // timed by putLoadFailTimes.
        if(EventType.REWARDED == eventType || EventType.AD_CLICK == eventType || EventType.AD_LOAD_FAIL == eventType) {
            // 上記のイベントは処理しない
            return
        }

        if (adInfo == null) {
            return
        }

        val adnetworkDetailArray = adInfo.adInfoDetailArray ?: return
        // Same single-match rule as putLoadFailTimes: no unique detail, no time fields.
        val adnetworkDetail = adnetworkDetailArray.singleOrNull {
            it.adNetworkKey == adnetworkKey
        } ?: return

        val infoTime = JSONObject()
        val timeInfo = JSONArray()

        // For ERROR only an expired error is timed, from ready to now; other errors still get
        // empty time_info and time_information below.
        if(eventType == EventType.ERROR) {
            // 広告表示エラー発生時
            if(errorInfo != null && errorInfo.errorType == "expired") {
                val expiredTime = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startReadyTime) / 1000.0
                infoTime.put("ready_to_expirederror", expiredTime)
                addTimeInfo(timeInfo, "ready_to_expirederror", expiredTime)
            }
        }
        else {
            // Past the ERROR check only AD_READY, AD_LOOKUP, VIDEO_IMPRESSION, VIDEO_FINISH and
            // VIDEO_CLOSE reach here from the callers, so each else branch in the key choices
            // below stands for VIDEO_CLOSE.
            initTimes[adnetworkDetail.appId]?.let { initTime ->
                val time = (getEventTime(eventType, adnetworkDetail) - initTime) / 1000.0
                val key = when (eventType) {
                    EventType.AD_READY -> "init_to_ready"
                    EventType.AD_LOOKUP -> "init_to_lookup"
                    EventType.VIDEO_IMPRESSION -> "init_to_impression"
                    EventType.VIDEO_FINISH -> "init_to_finish"
                    else -> "init_to_close"
                }
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            requestGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
                val time = (getEventTime(eventType, adnetworkDetail) - getinfo) / 1000.0
                val key = when (eventType) {
                    EventType.AD_READY -> "req_getinfo_to_ready"
                    EventType.AD_LOOKUP -> "req_getinfo_to_lookup"
                    EventType.VIDEO_IMPRESSION -> "req_getinfo_to_impression"
                    EventType.VIDEO_FINISH -> "req_getinfo_to_finish"
                    else -> "req_getinfo_to_close"
                }
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            responseGetinfoTimes[adnetworkDetail.appId]?.let { getinfo ->
                val time = (getEventTime(eventType, adnetworkDetail) - getinfo) / 1000.0
                val key = when (eventType) {
                    EventType.AD_READY -> "res_getinfo_to_ready"
                    EventType.AD_LOOKUP -> "res_getinfo_to_lookup"
                    EventType.VIDEO_IMPRESSION -> "res_getinfo_to_impression"
                    EventType.VIDEO_FINISH -> "res_getinfo_to_finish"
                    else -> "res_getinfo_to_close"
                }
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            // VIDEO_CLOSE measures from impressionAfterLookupTime, the lookup captured when the
            // impression was timed, while the other three use the current startLookupTime.
            if(EventType.AD_READY == eventType || EventType.VIDEO_IMPRESSION == eventType || EventType.VIDEO_FINISH == eventType || EventType.VIDEO_CLOSE == eventType) {
                val key: String
                val adlookupTime: Long
                if(EventType.AD_READY == eventType) {
                    key = "lookup_to_ready"
                    adlookupTime = adnetworkDetail.startLookupTime
                }
                else if(EventType.VIDEO_IMPRESSION == eventType) {
                    key = "lookup_to_impression"
                    adlookupTime = adnetworkDetail.startLookupTime
                }
                else if(EventType.VIDEO_FINISH == eventType) {
                    key = "lookup_to_finish"
                    adlookupTime = adnetworkDetail.startLookupTime
                }
                else {
                    key = "lookup_to_close"
                    adlookupTime = adnetworkDetail.impressionAfterLookupTime
                }
                val time = (getEventTime(eventType, adnetworkDetail) - adlookupTime) / 1000.0
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            loadTimes[adnetworkDetail.appId]?.let { prepareCall ->
                val time = (getEventTime(eventType, adnetworkDetail) - prepareCall) / 1000.0
                val key = when (eventType) {
                    EventType.AD_READY -> "load_to_ready"
                    EventType.AD_LOOKUP -> "load_to_lookup"
                    EventType.VIDEO_FINISH -> "load_to_finish"
                    EventType.VIDEO_IMPRESSION -> "load_to_impression"
                    else -> "load_to_close"
                }
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            // render_to_impression is skipped when bannerKind is 12 or 14.
            if (EventType.VIDEO_IMPRESSION == eventType
                && adInfo.bannerKind != 12
                && adInfo.bannerKind != 14) {
                val time = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startRenderTime) / 1000.0
                infoTime.put("render_to_impression", time)
                addTimeInfo(timeInfo, "render_to_impression", time)
            }
            // Intervals from ready to the current stage; all three use startReadyTime.
            if(EventType.VIDEO_IMPRESSION == eventType || EventType.VIDEO_FINISH == eventType || EventType.VIDEO_CLOSE == eventType) {
                val key: String
                val adreadyTime: Long
                if(EventType.VIDEO_IMPRESSION == eventType) {
                    key = "ready_to_impression"
                    adreadyTime = adnetworkDetail.startReadyTime
                }
                else if(EventType.VIDEO_FINISH == eventType) {
                    key = "ready_to_finish"
                    adreadyTime = adnetworkDetail.startReadyTime
                }
                else {
                    key = "ready_to_close"
                    adreadyTime = adnetworkDetail.startReadyTime
                }
                val time = (getEventTime(eventType, adnetworkDetail) - adreadyTime) / 1000.0
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            // E.g. impression at 10000 ms, finish at 40000 ms, close at 42000 ms gives
            // impression_to_finish 30.0, impression_to_close 32.0, and finish_to_close below 2.0.
            if(EventType.VIDEO_FINISH == eventType || EventType.VIDEO_CLOSE == eventType) {
                val key: String
                if(EventType.VIDEO_FINISH == eventType) {
                    key = "impression_to_finish"
                }
                else {
                    key = "impression_to_close"
                }
                val time = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startImpressionTime) / 1000.0
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
            if(EventType.VIDEO_CLOSE == eventType) {
                val key = "finish_to_close"
                val time = (getEventTime(eventType, adnetworkDetail) - adnetworkDetail.startFinishTime) / 1000.0
                infoTime.put(key, time)
                addTimeInfo(timeInfo, key, time)
            }
        }

        // Written even when empty, so both keys are present whenever a unique detail matched.
        extInfo.apply {
            put("time_info", infoTime)
            put("time_information", timeInfo)
        }
    }

    /**
     * 準備、準備完了待ちのネットワークを配列として取得する（パラメータに含める）
     * @param movieMediator プレイヤーのインスタンス
     * @return JSONArray配列：0は実行準備中、1は準備完了
     */
    private fun buildQueueArrays(movieMediator: BaseMediatorCommon): kotlin.Array<JSONArray?> {
        // Splits the mediator's networks into not-yet-playable and playable. E.g. workers A, B, C
        // with playable B gives prepare [A, C] and ready [B]; the ready queue follows the playable
        // list's order and includes entries that are not among the workers.
        val workerMap = movieMediator.mWorkerList
        val readyWorkerList = movieMediator.mPlayableList
        // Slot 0 holds the prepare queue and slot 1 the ready queue; both stay null if an
        // exception is thrown.
        val returnArray = kotlin.arrayOfNulls<JSONArray>(2)
        try {
            val prepareQueue = JSONArray()
            val readyQueue = JSONArray()
            if (workerMap != null){
                for (worker in workerMap) {
                    val adnwKey = worker.adNetworkKey
                    // 準備完了とそれ以外のキューを作る
                    val isReady = readyWorkerList?.any {
                        adnwKey == it.adNetworkKey
                    } ?: false
                    if(!isReady) { // not ready.
                        prepareQueue.put(adnwKey)
                    }
                }
            }

            // 準備完了のネットワークを配列に追加
            readyWorkerList?.forEach {
                readyQueue.put(it.adNetworkKey)
            }
            returnArray[0] = prepareQueue
            returnArray[1] = readyQueue
        } catch (e: Exception) {}
        return returnArray
    }

    /**
     * 各ネットワークの時刻を記録する
     */
    private fun markEventTime(extInfo: JSONObject, adInfo: AdInfo, adNetworkKey: String?, eventType: EventType) {
        // A null key stamps nothing and adds no adnetwork_key.
        if (null == adNetworkKey) {
            return
        }
        var detail: AdInfoDetail? = null
        if(!GlossomAdsUtils.isEmptyCollection(adInfo.adInfoDetailArray)) {
            // firstOrNull here, so when keys repeat the first matching detail is the one stamped.
            detail = adInfo.adInfoDetailArray.firstOrNull {
                it.adNetworkKey == adNetworkKey
            }
        }

        detail?.apply {
            extInfo.put("user_ad_id", this.userAdId)
            when (eventType) {
                EventType.AD_LOOKUP -> {
                    // Times are written onto the shared AdInfoDetail and stay there; getEventTime
                    // and the put*Times methods read them for this event and for later events on
                    // the same detail.
                    this.startLookupTime = System.currentTimeMillis()
                    // Same appId + userAdId key as setAdnetworkAdapterCreateTime; reported in
                    // seconds.
                    adnetworkAdapterCreateTimes[this.appId + this.userAdId]?.run {
                        // Adapterの生成時刻
                        extInfo.put("adapter_create_time", this / 1000)
                    }
                }
                EventType.AD_READY -> {
                    this.startReadyTime = System.currentTimeMillis()
                }
                EventType.VIDEO_IMPRESSION -> {
                    this.startImpressionTime = System.currentTimeMillis()
                }
                EventType.VIDEO_FINISH -> {
                    this.startFinishTime = System.currentTimeMillis()
                }
                EventType.RENDER -> {
                    this.startRenderTime = System.currentTimeMillis()
                }
                else -> { /**nop*/ }
            }
        }
        // adnetwork_key is added even when no detail matched.
        extInfo.put("adnetwork_key", adNetworkKey)
    }

    // ---- ここからパブリックなメソッド.

    fun createCretiveIdInfo(creativeId: String?) : JSONArray {
        // Returns a new array on each call, holding one creative_id entry, or nothing for a null
        // or blank id; buildEventExtInfo then appends further entries to it.
        val creativeIdInfo = JSONArray()
        if (!creativeId.isNullOrBlank()) {
            creativeIdInfo.put(JSONObject().apply {
                put("key", "creative_id")
                put("value", creativeId)
            })
        }
        return creativeIdInfo
    }

    /**
     * 広告選択イベントの送信
     */
    fun sendAdLookup(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, getInfo: GetInfo? = null, lookupId: String? = null) {
        // Stamps startLookupTime on the matching detail and reports the intervals up to it.
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, null, EventType.AD_LOOKUP)
    }

    /**
     * 準備コールイベントの送信
     */
    fun sendAdReady(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, retryCount: Int, tryTime: Long, getInfo: GetInfo? = null, lookupId: String? = null) {
        // retryCount and tryTime end up as retry_count (only when positive) and try_time.
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, retryCount, tryTime, 0, null, null, EventType.AD_READY)
    }

    /**
     * 広告読み込みイベントの送信
     */
    fun sendAdLoad(mediator: BaseMediatorCommon? = null, getInfo: GetInfo? = null) {
        // No network key is passed, so ext holds adnetwork_keys, the load intervals and the common
        // information entries; the call also resets loadTimes for this appId.
        sendEventInternal(mediator, getInfo, null, null, 0, 0, 0, null, null, EventType.AD_LOAD)
    }

    /**
     * 広告在庫ありイベントの送信
     */
    fun sendAdFill(mediator: BaseMediatorCommon? = null, getInfo: GetInfo? = null) {
        // AD_FILL carries no network key or timing; only the queue arrays are added when a
        // mediator is given.
        sendEventInternal(mediator, getInfo, null, null, 0, 0, 0, null, null, EventType.AD_FILL)
    }

    /**
     * 広告在庫なしイベントの送信
     */
    fun sendAdNoFill(mediator: BaseMediatorCommon? = null, nofileFrom: Long, getInfo: GetInfo? = null) {
        // The value is sent as nofill_from in ext.
        sendEventInternal(mediator, getInfo, null, null, 0, 0, nofileFrom, null, null, EventType.AD_NOFILL)
    }

    /**
     * 広告クリックイベントの送信
     */
    fun sendAdClick(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, customParams: Map<String, String>?, getInfo: GetInfo? = null) {
        // Clicks get user_ad_id and adnetwork_key but no intervals.
        sendEventInternal(mediator, getInfo, adNetworkKey, null, 0, 0, 0, null, customParams, EventType.AD_CLICK)
    }

    /**
     * 広告視聴イベントの送信
     */
    fun sendVideoImpression(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, customParams: Map<String, String>?, getInfo: GetInfo? = null, lookupId: String? = null, creativeId: String? = null) {
        // Stamps startImpressionTime and, when a mediator is given, adds the network's
        // sdk_version.
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, customParams, EventType.VIDEO_IMPRESSION, null, createCretiveIdInfo(creativeId))
    }

    /**
     * 広告視聴完了イベントの送信
     */
    fun sendVideoFinish(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, customParams: Map<String, String>?, getInfo: GetInfo? = null, lookupId: String? = null, creativeId: String? = null) {
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, customParams, EventType.VIDEO_FINISH, null, createCretiveIdInfo(creativeId))
    }

    /**
     * 広告視聴終了イベントの送信
     */
    fun sendVideoClose(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, customParams: Map<String, String>?,
                       getInfo: GetInfo? = null, lookupId: String? = null, isRewarded: Boolean? = null, creativeId: String? = null
    ) {
        // isRewarded appears as is_rewarded in information only for this event type.
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, customParams, EventType.VIDEO_CLOSE, isRewarded, createCretiveIdInfo(creativeId))
    }

    /**
     * ネットワーク広告が視聴できた場合イベントの送信
     */
    fun sendRewarded(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, customParams: Map<String, String>?, getInfo: GetInfo? = null, lookupId: String? = null, isRewarded: Boolean): Boolean {
        // Returns whether the event was queued, as decided by sendEventInternal.
        return sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, null, customParams, EventType.REWARDED, isRewarded)
    }

    /**
     * イベントにinformationを含めて送信
     */
    fun sendInfo(mediator: BaseMediatorCommon?, infoType: String, infoArray: JSONArray, adNetworkKey: String? = null) {
        // 送信に使用したインスタンスを保持しておく（getInfoは使わない）
        setLatestSendEventInfo(mediator, null)

        // The remembered GetInfo has just been cleared to null; with a null mediator nothing is
        // sent.
        sendInfo(mediator?.mGetInfo, infoType, infoArray, adNetworkKey)
    }

    fun sendIsPreparedError(mediator: BaseMediatorCommon?) {
        // Only the mediator's GetInfo is available here; with no mediator nothing is sent.
        sendEventInternal(mediator, null, null, null, 0, 0, 0, EventErrorInfo("is_prepared_false"), null, EventType.ERROR)
    }

    /**
     * コンテンツ取得失敗イベント送信
     */
    fun sendNoContents(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, getInfo: GetInfo? = null) {
        sendEventInternal(mediator, getInfo, adNetworkKey, null, 0, 0, 0, EventErrorInfo("no_contents"), null, EventType.ERROR)
    }

    /**
     * SDKからのエラーイベント送信
     */
    fun sendSevereError(
        mediator: BaseMediatorCommon? = null,
        message: String? = null,
        getInfo: GetInfo? = null,
        appId: String? = null,
        adnwKey: String? = null,
        infoArray: JSONArray? = null
    ) {
        val eventType = EventType.SEVERE
        // Two paths: with an AdInfo reachable, the configured SEVERE event; otherwise a standalone
        // event built here and sent to a stored or default URL.
        val errorInfo = EventErrorInfo(message = message)
        val eventAdInfo = mediator?.mGetInfo?.adInfo
        if (eventAdInfo != null || getInfo?.adInfo != null) {
            // On this path appId, adnwKey and infoArray are not forwarded; only the message
            // reaches the event.
            sendEventInternal(mediator, getInfo, null, null, 0, 0, 0, errorInfo, null, eventType)
            return
        }
        // adInfoが無い場合は保存されたSEVEREイベントURLへ送信
        val severeAppId = appId ?: "null_app_id"
        // A null appId is looked up under the literal "null_app_id", which is also used for
        // sending and notification, while createCommonInfo still receives the original, possibly
        // null, appId.
        val savedSevereUrl = FileUtil.getSevereEventUrl(severeAppId)
        val url = if (savedSevereUrl.isBlank()) {
            ApiAccessUtil.getSevereEventUrl()
        } else {
            savedSevereUrl
        }
        // Nothing is sent when no URL is saved for the appId and no default is available.
        if (url.isBlank()) {
            return
        }
        // SEVERE is not in the load_id list and no ids are given, so the envelope holds only id,
        // times, app, device and sdk.
        val severeEventObj = createCommonInfo(appId, null, null, null, null, null, null, eventType.key, null, null)
        val extInfo = JSONObject()
        if (adnwKey != null) {
            extInfo.put("adnetwork_key", adnwKey)
        }
        // Memory entries go onto the caller's array, or onto a fresh one when none is given.
        if (infoArray != null) {
            addMemoryInfo(infoArray)
            extInfo.put("information", infoArray)
        } else {
            extInfo.put("information", JSONArray().also { addMemoryInfo(it) })
        }
        // Unlike the sendEventInternal path, error_code is written even when negative, and
        // error_type is never written.
        extInfo.put("error_code", errorInfo.errorCode)
        extInfo.put("error_message", errorInfo.convertErrorMessage())
        initTimes[severeAppId]?.run {
            extInfo.put("adf_instance_create_time", this / 1000)
        }
        // No GetInfo, so no method_getinfo.
        createEventInfo(severeEventObj, eventType.key, extInfo, null)
        if (severeEventObj != null) {
            lastEventObject = severeEventObj
            // This send passes no body-compression argument.
            eventTracker.sendEvent(url, severeEventObj, severeAppId)
            AdfurikunEventNotification.notify(severeAppId, eventType.key, severeEventObj.toString())
        }
    }

    /**
     * コールバックエラーイベント送信
     */
    fun sendCallbackError(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, message: String, getInfo: GetInfo? = null) {
        sendEventInternal(mediator, getInfo, adNetworkKey, null, 0, 0, 0, EventErrorInfo("callback_error", 0, message), null, EventType.ERROR)
    }


    /**
     * 広告ローディング失敗イベント送信
     */
    fun sendLoadError(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, errorInfo: EventErrorInfo?, getInfo: GetInfo? = null, lookupId: String? = null) {
        // An error info whose converted message is blank is reported as "NO_AD"; see
        // buildEventExtInfo.
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, errorInfo, null, EventType.AD_LOAD_FAIL)
    }

    /**
     * マテリアル表示完了時のイベント送信
     */
    fun sendAdRender(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, getInfo: GetInfo? = null, creativeId: String? = null) {
        // Stamps startRenderTime and reports the render intervals up to it.
        sendEventInternal(mediator, getInfo, adNetworkKey, null, 0, 0, 0, null, null, EventType.RENDER, null, createCretiveIdInfo(creativeId))
    }


    /**
     * アドネットワーク停止エラーの送信
     */
    fun sendSuspendAdNetworkError(mediator: BaseMediatorCommon?, infoArray: JSONArray, adNetworkKey: String?) {
        // The given infoArray is sent as information, alongside the common entries
        // buildEventExtInfo appends to it.
        sendEventInternal(mediator, null, adNetworkKey, null, 0, 0, 0, EventErrorInfo("suspend_adnetwork"), null, EventType.ERROR, null, infoArray)
    }

    /**
     * イベント送信失敗で再送されたときのイベント送信
     */
    fun sendRetryInfo(uniqueId: String?, url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean) {
        try {
            // The GetInfo is chosen in order: the movie registered under uniqueId, the last
            // mediator's, then the last stored GetInfo; with none the call ends silently.
            val movie = AdfurikunSdk.mMovieMap[uniqueId]
            val eventGetInfo = movie?.mMediater?.mGetInfo ?: mLatestMediator?.mGetInfo ?: latestGetInfo ?: return
            val eventAdInfo = eventGetInfo.adInfo ?: return

            // アカウントが有効で送信オプションが有効な場合のみ送信
            val event = eventAdInfo.adInfoEventMap[EventType.INFO.key]
            if (event != null) {
                // Needs the INFO event valid, the sendRetryInfo config flag equal to 1 and the
                // event_send_error level allowed, unless the GetInfo forces sending.
                if (event.isValid == 1 && 1 == eventAdInfo.adInfoConfig.sendRetryInfo && Util.isSendEventLevel("event_send_error", eventAdInfo.eventLevel)
                    || eventGetInfo.isForceSendEvent) {
                    val extInfo = JSONObject()
                    extInfo.put("information_type", "event_send_error")
                    val infoArray = JSONArray()
                    // 送信先URL
                    val item1 = JSONObject()
                    item1.put("key", "url")
                    item1.put("value", url ?: "")
                    infoArray.put(item1)
                    // リトライ回数を保存
                    val item2 = JSONObject()
                    item2.put("key", "retry_times")
                    item2.put("value", retryCount.toString())
                    infoArray.put(item2)
                    // 失敗理由
                    val item3 = JSONObject()
                    item3.put("key", "reason")
                    // A timeout gives "timeout"; otherwise the response code, e.g. 503 gives
                    // "code:503".
                    val reason = if (isTimeout) {
                        "timeout"
                    } else {
                        // レスポンスコードを追加
                        "code:$responseCode"
                    }
                    item3.put("value", reason)
                    infoArray.put(item3)
                    extInfo.put("information", infoArray)

                    // 共通情報を付加
                    val adType = eventGetInfo.adInfo?.bannerKind ?: eventGetInfo.adType
                    val info = createCommonInfo(
                        eventGetInfo.appId,
                        eventAdInfo.alternate,
                        eventGetInfo.sessionId,
                        null,
                        null,
                        eventAdInfo.serverTime,
                        adType,
                        event.type,
                        eventGetInfo.mUserAgent,
                        eventGetInfo.trackingIdInfo,
                        enableNetworkMonitoring = eventGetInfo.enableNetworkMonitoring
                    )

                    // instance create time
                    initTimes[eventGetInfo.appId]?.run {
                        extInfo.put("adf_instance_create_time", this / 1000)
                    }
                    // 「event」情報を付加
                    createEventInfo(info, event.type, extInfo, eventGetInfo)

                    if (info != null) {
                        // Sent as a string and not stored as lastEventObject.
                        eventTracker.sendEvent(event.url, info.toString(), eventGetInfo.appId, eventAdInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(eventGetInfo.appId, event.type, info.toString())
                    }
                }
            }
        } catch (e: Exception) {
            // ignore.
        }
    }

    /**
     * 「event」情報を組み立ててparentに付加する
     * @param parent 付加先の共通情報
     * @param eventType イベントのタイプ
     * @param extInfo 拡張情報
     * @param getInfo 指定時はmethod_getinfoを拡張情報に追加
     */
    fun createEventInfo(
        parent: JSONObject?,
        eventType: String,
        extInfo: JSONObject,
        getInfo: GetInfo? = null
    ) {
        // When getInfo is given, method_getinfo is written into the caller's extInfo before the
        // size check, so ext then appears unless that value is null.
        val eventInfo = JSONObject().also {
            it.put("type", eventType)
            getInfo?.let { getInfo ->
                extInfo.put("method_getinfo", getInfo.methodGetInfo)
            }
            if (extInfo.length() > 0) {
                it.put("ext", extInfo)
            }
        }
        // With a null parent the event object is built and discarded.
        parent?.let { info -> info.put("event", eventInfo) }
    }

    /**
     * 保存されているアドネットワークの異常状態をSEVEREイベントとして送信する。
     */
    fun sendAdnwCriticalError(appId: String?) {
        if (appId == null) {
            return
        }
        try {
            // Each stored entry is read as key#state#time; entries that do not split into exactly
            // three parts, or whose state is NOTHING, are skipped. E.g. "K#S#T" sends a SEVERE
            // with message "S_error", network key K and exception_time T.
            val localAdnws = FileUtil.getAdnwStates(appId)
            if(localAdnws != null) {
                localAdnws.forEach {
                    val adnwInfo = it.split('#')
                    if (adnwInfo.size == 3) {
                        val adnwKey = adnwInfo[0]
                        if (adnwInfo[1] != FileUtil.AdnwState.NOTHING.value) {
                            val errorMessage = adnwInfo[1] + "_error"
                            val exceptionTime = adnwInfo[2]
                            // The session id stored for this appId is sent as
                            // exception_session_id.
                            val exceptionSessionId = FileUtil.getSessionId(appId)
                            val infoArray = JSONArray()
                            infoArray.put(JSONObject().put("key", "exception_session_id").put("value", exceptionSessionId))
                            infoArray.put(JSONObject().put("key", "exception_time").put("value", exceptionTime))
                            // No mediator or GetInfo is passed, so this always takes
                            // sendSevereError's stored-URL path.
                            sendSevereError(null, errorMessage, null, appId, adnwKey, infoArray)
                        }
                    }
                }
            }
            // States are removed after the loop whether or not anything was sent; if an exception
            // escapes first, they are kept.
            FileUtil.removeAdnwState(appId)
        }
        catch (e: Exception) {
            // ignore.
        }
    }

    /**
     * アダプターの差分情報を送信する
     */
    fun sendAdapterInformationEvent(mediator: BaseMediatorCommon?, new: List<String>, old: List<String>, added: List<String>, deleted: List<String>) {
        // Reports the four network-key lists as one check_adnw_after_getinfo info event through
        // the mediator-based sendInfo.
        val infoArray = JSONArray()
        infoArray.put(JSONObject().put("key", "new_adnw_keys").put("value", new))
        infoArray.put(JSONObject().put("key", "old_adnw_keys").put("value", old))
        infoArray.put(JSONObject().put("key", "create_adnw_keys").put("value", added))
        infoArray.put(JSONObject().put("key", "delete_adnw_keys").put("value", deleted))
        sendInfo(mediator, "check_adnw_after_getinfo", infoArray)
    }

    fun sendInfoUiHierarchy(mediator: BaseMediatorCommon?, adNetworkKey: String?, userAdId: String?, lookupId: String?, captureTiming: String, currentActivity: String, beforeActivity: String) {
        // 送信に使用したインスタンスを保持しておく
        setLatestSendEventInfo(mediator, null)

        // Only the mediator's GetInfo is used, and unlike sendInfo the gate below has no
        // event-level check.
        val eventGetInfo = mediator?.mGetInfo ?: return
        val eventAdInfo = eventGetInfo.adInfo ?: return

        try {
            // アカウントが有効で送信オプションが有効な場合のみ送信
            val event = eventAdInfo.adInfoEventMap[EventType.INFO.key]
            if (event != null) {
                if (event.isValid == 1 || eventGetInfo.isForceSendEvent) {
                    val extInfo = JSONObject()
                    extInfo.put("information_type", "ui_hierarchy")
                    // Missing ids are sent as empty strings.
                    extInfo.put("adnetwork_key", adNetworkKey?:"")
                    extInfo.put("user_ad_id", userAdId?:"")

                    val infoArray = JSONArray().apply {
                        put(JSONObject().put("key", "capture_timing").put("value", captureTiming))
                        put(JSONObject().put("key", "current_activity").put("value", currentActivity))
                        put(JSONObject().put("key", "before_activity").put("value", beforeActivity))
                    }
                    // メモリ情報を付加
                    addMemoryInfo(infoArray)
                    extInfo.put("information", infoArray)

                    // 共通情報を付加
                    val adType = eventGetInfo.adInfo?.bannerKind ?: eventGetInfo.adType
                    val info = createCommonInfo(
                        appId = eventGetInfo.appId,
                        alternate = eventAdInfo.alternate,
                        sessionId = eventGetInfo.sessionId,
                        loadId = null,
                        lookupId = lookupId,
                        adType = adType,
                        eventType = event.type,
                        serverTime = eventAdInfo.serverTime,
                        userAgent = eventGetInfo.mUserAgent,
                        trackingIdInfo = eventGetInfo.trackingIdInfo,
                        enableNetworkMonitoring = eventGetInfo.enableNetworkMonitoring
                    )
                    // instance create time
                    initTimes[eventGetInfo.appId]?.run {
                        extInfo.put("adf_instance_create_time", this / 1000)
                    }
                    // 「event」情報を付加
                    createEventInfo(info, event.type, extInfo, eventGetInfo)
                    if (info != null) {
                        lastEventObject = info
                        eventTracker.sendEvent(event.url, info.toString(), eventGetInfo.appId, eventAdInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(eventGetInfo.appId, event.type, info.toString())
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
    }

    /**
     * Crashログ送信
     */
    fun sendCrashLog() {
        // Sends the crash report held by AdfurikunCrashReportHandler; nothing happens unless URL,
        // date and info are all non-blank.
        try {
            val url = AdfurikunCrashReportHandler.crashLogEventUrl
            val crashDate = AdfurikunCrashReportHandler.crashDate
            val crashInfo = AdfurikunCrashReportHandler.crashInfo

            if (url.isNullOrBlank() ||
                crashDate.isNullOrBlank() ||
                crashInfo.isNullOrBlank()) {

                return
            }

            // An empty event key means no load_id and an sdk_time of now; with no appId the app
            // object has no id.
            val info = createCommonInfo(null, null, null, null, null, null, null, "", null, null)

            val extInfo = JSONObject().apply {
                put("crash_date", crashDate)
                put("crash_info", crashInfo)
            }
            createEventInfo(info, "CRASH", extInfo, null)

            if (info != null) {
                // Neither lastEventObject nor the notifier is updated for crash logs.
                eventTracker.sendEvent(url, info)
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", e)
        }
    }

    /**
     * デバッグログの送信
     */
    fun sendDebugLog(getInfo: GetInfo?, result: String) {
        // Uses the DEBUG event entry; the gate checks validity or forcing, not event level.
        val eventAdInfo = getInfo?.adInfo ?: return
        try {
            val event = eventAdInfo.adInfoEventMap[EventType.DEBUG.key]
            if (event != null) {
                if (event.isValid == 1 || getInfo.isForceSendEvent) {
                    val extInfo = JSONObject()
                    val adType = getInfo.adInfo?.bannerKind ?: getInfo.adType
                    val info = createCommonInfo(
                        getInfo.appId,
                        eventAdInfo.alternate,
                        getInfo.sessionId,
                        null,
                        null,
                        eventAdInfo.serverTime,
                        adType,
                        event.type,
                        getInfo.mUserAgent,
                        getInfo.trackingIdInfo,
                        enableNetworkMonitoring = getInfo.enableNetworkMonitoring
                    )
                    extInfo.put("result", result)
                    createEventInfo(info, event.type, extInfo, getInfo)
                    if (info != null) {
                        lastEventObject = info
                        eventTracker.sendEvent(event.url, info, getInfo.appId, eventAdInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(getInfo.appId, event.type, info.toString())
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "")
        }
    }


    // info以外の個別送信
    fun sendAppInit(mediator: BaseMediatorCommon? = null, getInfo: GetInfo? = null) {
        // APP_INIT carries the getinfo intervals, the configuration extras and
        // enable_network_monitoring from the GetInfo.
        sendEventInternal(mediator, getInfo, null, null, 0, 0, 0, null, null, EventType.APP_INIT)
    }

    fun sendVideoError(mediator: BaseMediatorCommon? = null, adNetworkKey: String?, errorInfo: EventErrorInfo?, getInfo: GetInfo? = null, lookupId: String? = null, creativeId: String? = null) {
        sendEventInternal(mediator, getInfo, adNetworkKey, lookupId, 0, 0, 0, errorInfo, null, EventType.ERROR, null, createCretiveIdInfo(creativeId))
    }

    /**
     * アプリケーションログ送信.
     * @param mediator イベント発生したプレイヤーのインスタンス
     * @param getInfo GetInfoインスタンス
     * @param log ログ内容
     * @param appId 棄却イベントに使う広告枠ID
     * @param sdkTimeMs ログ発生時刻(msec)
     */
    fun sendApplicationLog(
        mediator: BaseMediatorCommon?,
        getInfo: GetInfo?,
        log: JSONArray,
        appId: String? = null,
        sdkTimeMs: Long? = null
    ): Boolean {
        // 送信に使用したインスタンスを保持しておく
        setLatestSendEventInfo(mediator, getInfo)

        // Stores both instances, then the overload below resolves the GetInfo from them.
        return sendApplicationLog(log, appId, sdkTimeMs)
    }

    fun sendApplicationLog(
        log: JSONArray,
        appId: String? = null,
        sdkTimeMs: Long? = null
    ): Boolean {
        // The remembered mediator's GetInfo wins over latestGetInfo.
        val eventGetInfo: GetInfo? = mLatestMediator?.mGetInfo ?: latestGetInfo
        var isSend = false
        val eventAdInfo = eventGetInfo?.adInfo
        if (eventGetInfo != null && eventAdInfo != null) {
            try {
                val event = eventAdInfo.adInfoEventMap[EventType.INFO.key]
                // No event-level check here: a valid INFO entry or forcing is enough.
                if (event != null && (event.isValid == 1 || eventGetInfo.isForceSendEvent)) {
                    val extInfo = JSONObject().apply {
                        put("information_type", "application_log")
                        put("information", log)
                    }
                    // 共通情報を付加
                    val adType =
                        eventGetInfo.adInfo?.bannerKind ?: eventGetInfo.adType
                    // sdkTimeMs becomes sdk_time only when positive; otherwise the current time is
                    // used.
                    val info = createCommonInfo(
                        eventGetInfo.appId,
                        eventAdInfo.alternate,
                        eventGetInfo.sessionId,
                        null,
                        null,
                        eventAdInfo.serverTime,
                        adType,
                        event.type,
                        eventGetInfo.mUserAgent,
                        eventGetInfo.trackingIdInfo,
                        sdkTimeMs,
                        eventGetInfo.enableNetworkMonitoring
                    )

                    // instance create time
                    initTimes[eventGetInfo.appId]?.run {
                        extInfo.put("adf_instance_create_time", this / 1000)
                    }
                    // 「event」情報を付加
                    createEventInfo(info, event.type, extInfo, eventGetInfo)
                    if (info != null) {
                        isSend = true
                        eventTracker.sendEvent(event.url, info, eventGetInfo.appId, eventAdInfo.eventBodyCompression)
                        AdfurikunEventNotification.notify(eventGetInfo.appId, event.type, info.toString())
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "")
            }
        }

        // adInfoが無い場合は棄却イベントとして保持する
        try {
            // When neither remembered instance has an AdInfo, the log is kept through
            // addDiscardedEvent; if an AdInfo exists but INFO is not configured, the log is
            // neither sent nor kept.
            if (mLatestMediator?.mGetInfo?.adInfo == null && latestGetInfo?.adInfo == null) {
                // The kept record holds the appId argument (or an empty string), the current time
                // rather than sdkTimeMs, and the raw log.
                val discardedEvent = JSONObject().apply {
                    put("id", appId ?: "")
                    put("sdk_time_ms", System.currentTimeMillis())
                    put("application_log", log)
                }
                eventTracker.addDiscardedEvent(discardedEvent.toString())
            }
        } catch (e: Exception) {
        }
        return isSend
    }

    // 再生ポインター情報.
    fun sendPlayedPointInfo(appId: String, url: String, body: String, eventBodyCompression: Int) {
        try {
            // The body must parse as JSON: it is parsed for lastEventObject before sending, and a
            // parse failure is swallowed, so nothing is sent.
            if(body.isNotBlank() && url.isNotBlank()) {
                lastEventObject = JSONObject(body)
                eventTracker.sendEvent(url, body, appId, eventBodyCompression)
                AdfurikunEventNotification.notify(appId, EventType.INFO.key, body)
            }
        } catch (e: Exception) {
            // ignore.
        }
    }

    /**
     * 保持しているGetInfo失敗情報をサーバーに送る.
     * @param getInfo GetInfoインスタンス
     */
    @Synchronized
    fun sendGetInfoFailInfo(getInfo: GetInfo?) {
        try {
            if (getInfoFailInfos.isNotEmpty()) {
                // The list is copied and emptied before any send, so each stored failure is
                // offered to sendInfo once; each becomes its own getinfo_fail info event.
                val failInfos = mutableListOf<GetInfo.FailInfo>()
                failInfos.addAll(getInfoFailInfos)
                getInfoFailInfos.clear()

                for (failInfo in failInfos) {
                    val infoArray = JSONArray()
                    infoArray.put(JSONObject().put("key", "fail_time").put("value", failInfo.failTime.toString()))
                    infoArray.put(JSONObject().put("key", "code").put("value", failInfo.code.toString()))
                    infoArray.put(JSONObject().put("key", "message").put("value", failInfo.message))
                    sendInfo(getInfo, "getinfo_fail", infoArray)
                }
            }
        }
        catch (exception : Exception) {
            // ignore.
        }
    }

    /**
     * アダプター生成時刻を保存する.
     */
    fun setAdnetworkAdapterCreateTime(appId: String?, userAdId: String?) {
        if (appId != null && userAdId != null) {
            // Key is the plain concatenation, matching markEventTime's lookup.
            adnetworkAdapterCreateTimes[appId + userAdId] = System.currentTimeMillis()
        }
    }

    fun setInitTime(appId: String?) {
        appId?.let {
            // Overwrites any earlier value, so a later call moves the baseline of every init_to_*
            // interval for this appId.
            initTimes[appId] = System.currentTimeMillis()
        }
    }

    fun setRequestGetinfoTime(appId: String?) {
        appId?.let {
            requestGetinfoTimes[appId] = System.currentTimeMillis()
        }
    }

    fun setResponseGetinfoTime(appId: String?) {
        appId?.let {
            responseGetinfoTimes[appId] = System.currentTimeMillis()
        }
    }

    fun setLoadTime(appId: String?) {
        appId?.let {
            loadTimes[appId] = System.currentTimeMillis()
        }
    }

    fun setPauseTime() {
        // Each pause is appended and becomes the lastPauseTime that resumes measure from.
        val pauseTime = System.currentTimeMillis()
        pauseTimes.add(pauseTime)
        lastPauseTime = pauseTime
    }

    fun setResumeTime() {
        lastPauseTime?.let {
            val resumeTime = System.currentTimeMillis()
            resumeTimes.add(resumeTime)
            // Integer division gives whole seconds, e.g. pause at 1000 ms and resume at 4500 ms
            // gives 3; a resume with no recorded pause is ignored.
            val pauseToResumeTime = (resumeTime - it) / 1000
            pauseToResumeTimes.add(pauseToResumeTime)
        }
    }

    fun setLifecycleState(appId: String?, state: String?) {
        if(appId != null && state != null ) {
            lifecycleStates[appId] = state
        }
    }

    /**
     * GetInfo失敗情報をメモリに保持し一括送信するために追加.
     */
    @Synchronized
    fun setGetInfoFailInfo(code: Int, message: String?, exception: Exception?) {
        try {
            val now = System.currentTimeMillis()
            // A non-blank message wins; otherwise the exception's message, or an empty string.
            val failMessage = if (message.isNullOrBlank()) {
                exception?.message ?: ""
            } else {
                message
            }
            // Trimmed so its UTF-8 encoding fits within 2048 bytes.
            val cutMessage = Util.cutMaxStringFromBytesSize(failMessage, Charset.forName("UTF-8"), 2048)
            // The failure time is kept in whole seconds as an Int.
            val failInfo = GetInfo.FailInfo((now / 1000).toInt(), code, cutMessage)
            getInfoFailInfos.add(failInfo)
        }
        catch (exception : Exception) {
            // ignore.
        }
    }

    fun setLatestSendEventInfo(mediator: BaseMediatorCommon?, getInfo: GetInfo?) {
        // 送信に使用したインスタンスを保持しておく
        mLatestMediator = mediator
        latestGetInfo = getInfo
    }

    fun sendLaunchedEvent(appIds: List<String>, userId: String?) {
        for(appId in appIds) {
            val eventType : EventType = EventType.LAUNCH
            // Each appId gets its own LAUNCH event, sent to its stored URL or the default one;
            // appIds with no URL are skipped.
            val launchEventUrl = FileUtil.getLaunchEventUrl(appId)
            val url = if (launchEventUrl.isBlank()) {
                ApiAccessUtil.getLaunchEventUrl()
            } else {
                launchEventUrl
            }
            if (url.isBlank()) {
                continue
            }
            val extInfo = JSONObject()
            // A null or blank user id falls back to the stored tracking id.
            val tempUserId = userId.takeUnless {
                it.isNullOrBlank()
            }?: FileUtil.getAdfTrackingId()
            val infoArray = JSONArray()
            infoArray.put(JSONObject().put("key", "user_id").put("value", tempUserId))
            extInfo.put("information", infoArray)

            // 共通情報を付加
            val info = createCommonInfo(appId, null, null, null, null, null, null, eventType.key, null, null)
            createEventInfo(info, eventType.key, extInfo, null)
            if (info != null) {
                lastEventObject = info
                eventTracker.sendEvent(url, info, appId)
                AdfurikunEventNotification.notify(appId, eventType.key, info.toString())
            }
        }
    }

    /**
     * eventTrackerのclearEventData()を呼ぶ
     */
    fun clearEventData() {
        // Clears both the primary and the failed-event tracker.
        eventTracker.clearEventData()
        failedEventTracker.clearEventData()
    }

    fun validateAppIdAndSendIfSevere(appId: String?): Boolean {
        if (appId.isNullOrBlank()) {
            val errMsg = "Invalid argument appId"
            LogUtil.e("adfurikun", errMsg)
            // Goes out through sendSevereError's stored-URL path, looked up under "null_app_id".
            sendSevereError(null, errMsg)
            return false
        }
        return true
    }

    /**
     * UMPの許可リストと拒否リストをサーバーに送る
     */
    fun sendPurposeConsentEvent(movieMediator: BaseMediatorCommon) {
        // activityが取得できてから一回だけ送信する
        if(purposeConsentSent || AdfurikunSdk.getCurrentActivity() == null) return

        // Waits for a current activity and then sends once; the flag is set after sendInfo returns
        // whether or not it actually sent, so a skipped send is not tried again.
        val infoArray = JSONArray()
        val allowList = AdfurikunMovieOptions.getUMPAllowListStr()
        val denyList = AdfurikunMovieOptions.getUMPDenyListStr()
        infoArray.put(JSONObject().put("key", "UMP_AllowList").put("value", allowList))
        infoArray.put(JSONObject().put("key", "UMP_DenyList").put("value", denyList))
        sendInfo(movieMediator, "google_ump", infoArray)
        purposeConsentSent = true
    }

}
