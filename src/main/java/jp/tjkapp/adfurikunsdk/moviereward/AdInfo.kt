/*
 * Builds and holds one app's ad-delivery settings from a server JSON string and puts the
 * ad-network entries into delivery order. The companion's convertAdInfo walks each top-level JSON
 * key to fill the fields. It hands the "config", "events" and "settings" blocks to AdInfoConfig,
 * AdInfoEvent and AdInfoDetail. It returns null when the input is blank or the JSON fails to
 * parse. Many read-only properties read straight through to adInfoConfig. sortOnWeighting and
 * sortOnHybrid reorder adInfoDetailArray in place, and both check weightTotal to pick a region
 * key, so calcWeightTotal should run before either one.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import java.util.Collections
import java.util.Date
import java.util.Random
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONException
import org.json.JSONObject

/**
 * An instance starts with default values, or it copies another AdInfo through toCopy. The copied
 * list and map hold the same AdInfoDetail and AdInfoEvent objects as the source, not clones.
 */
@Suppress("DEPRECATION")
/**
 * adinfoのクラス
 *
 *
 * 情報のコンテナとしてデータを持つ
 *
 */
class AdInfo @JvmOverloads constructor(adInfo: AdInfo? = null) {
    // 取得する広告の判定に必要なもの
    var appId: String? = null
    /**
     * Weight of RANDOM against hybridWaterFall in deliveryWeightModeForHybrid. With the default of
     * 0 the draw can never come out RANDOM.
     */
    var hybridRatio = 0L
    /**
     * Filled from server_time. When that value cannot be read as a long, the device clock at parse
     * time is used.
     */
    var serverTime = 0L

    /**
     * Set only from fresh responses, never from cached ones. The value is 1 only when the server
     * sends exactly 1, and 0 for anything else or on a parse error.
     */
    var eventBodyCompression = 0

    /**
     * Filled through Util.convertJSONBooleanToInt. It stays 0 if reading the value throws.
     */
    var initializeCachedData = 0
    /**
     * True only when ta_off is the integer 1. A missing or non-integer value leaves it false.
     */
    var transAnimOff = false

    /**
     * Filled with optInt, so a value that is not numeric becomes 0.
     */
    var debugForceStop = 0
    var testModeForceStop = 0

    /**
     * Filled with optInt from use_info_api, so a value that is not numeric becomes 0.
     */
    var useInfoApi = 0

    /**
     * This and the getters below read adInfoConfig on every access. If adInfoConfig is reassigned,
     * their values change with it.
     */
    val adnwTimeout: Int
        get() = adInfoConfig.adnwTimeout//タイムアウト時間

    @Suppress("DEPRECATION")
    val passiveNextLoadInterval: Int
        get() = adInfoConfig.nextLoadInterval//passiveタイプ更新間隔(秒)

    @Suppress("DEPRECATION")
    val availabilityCheck: Int
        get() = adInfoConfig.availabilityCheck//AvailabilityCheckを行う

    @Suppress("DEPRECATION")
    val generateMissingCallback: Int
        get() = adInfoConfig.generateMissingCallback//エラー時にisReadyを返す

    @Suppress("DEPRECATION")
    val threshold: Int
        get() = adInfoConfig.threshold//予備在庫の数

    @Suppress("DEPRECATION")
    val checkAdView: Int
        get() = adInfoConfig.checkAdView//広告表示中チェックのON/OFF

    @Suppress("DEPRECATION")
    val checkPixelCount: Int
        get() = adInfoConfig.checkPixelCount//広告表示中チェックのピクセル数

    val initInterval: Long
        get() = adInfoConfig.initInterval.toLong()

    val customMaxKeyLength: Int
        get() = adInfoConfig.customMaxKeyLength

    val customMaxKeyNum: Int
        get() = adInfoConfig.customMaxKeyNum

    val customMaxValueLength: Int
        get() = adInfoConfig.customMaxValueLength

    val eventLevel: Int
        get() = adInfoConfig.eventLevel

    val loadFailedRetryInterval: Long
        get() = adInfoConfig.loadFailedRetryInterval

    val loadFailedRetryMode: Int
        get() = adInfoConfig.loadFailedRetryMode

    val loadInterval: Long
        get() = adInfoConfig.loadInterval

    val loadMode: Int
        get() = adInfoConfig.loadMode

    val playErrorCheckCount: Int
        get() = adInfoConfig.playErrorCheckCount

    val playErrorCheckInterval: Long
        get() = adInfoConfig.playErrorCheckInterval

    val playErrorSuspendTime: Long
        get() = adInfoConfig.playErrorSuspendTime

    val playedPointInterval: Long
        get() = adInfoConfig.playedPointInterval

    val preInitNum: Int
        get() = adInfoConfig.preInitNum

    /**
     * Comes from the config's lowSpeedInitNum value, not from a config field named prepareMaxNum.
     */
    val prepareMaxNum: Int
        get() = adInfoConfig.lowSpeedInitNum

    val sendRetryInfo: Int
        get() = adInfoConfig.sendRetryInfo

    /**
     * Returns an empty string when the config holds no key.
     */
    val topPriorityLoadingAdNetworkKey: String
        get() = adInfoConfig.topPriorityLoadingAdNetworkKey ?: ""

    val uiHierarchyCloseTiming: Long
        get() = adInfoConfig.uiHierarchyCloseTiming

    val vimpDisplayTime: Long
        get() = adInfoConfig.vimpDisplayTime

    val vimpPixelRate: Int
        get() = adInfoConfig.vimpPixelRate

    val vimpTimerInterval: Long
        get() = adInfoConfig.vimpTimerInterval

    /**
     * adapterの有効期限切れまでの時間(ms)
     */
    private var expirationMs: Long = 0
    /**
     * Default 30. It is replaced by cycle_time, and a value that cannot be read falls back to 30
     * again.
     */
    var cycleTime = 30L
    // サーバーから受け取ったbanner_kindを保持
    var bannerKind: Int = -1
    // 広告更新間隔の時間(s)
    var nextLoadInterval = 3600
    // 配信重み付けのモード
    var deliveryWeightMode: DeliveryWeightMode = DeliveryWeightMode.WATERFALL
    // ハイブリッドウォーターフォール　ウォーターフォールの重み
    var hybridWaterFall = 100L
    /**
     * The colour string is stored as received. It falls back to "ffffff" when bg_color cannot be
     * read.
     */
    var bgColor = "ffffff"//背景色

    /**
     * adapter生成のための情報
     */
    var adInfoDetailArray = Collections.synchronizedList(ArrayList<AdInfoDetail>())

    /**
     * 広告発火イベント
     */
    var adInfoEventMap = HashMap<String, AdInfoEvent>()

    /**
     * Default 60. It is replaced by rotation_interval, and a value that cannot be read falls back
     * to 60.
     */
    var rotationInterval = 60//スロット更新間隔
    var adInfoConfig: AdInfoConfig = AdInfoConfig()//adinfoのconfig情報
    /**
     * Draws a new mode on every read. Example: hybridWaterFall 100 and hybridRatio 25 give all =
     * 125. nextInt(125) yields 0..124, and values 0..24 mean RANDOM, so RANDOM comes out 25 times
     * in 125 (20%).
     */
    val deliveryWeightModeForHybrid: DeliveryWeightMode
        get() {
            val all = hybridWaterFall + hybridRatio
            val random = Random()
            return if (random.nextInt(all.toInt()).toLong() < hybridRatio) DeliveryWeightMode.RANDOM else DeliveryWeightMode.WATERFALL
        }
    var alternate = ""//alternate情報
    /**
     * Only positive values from info_fallback_duration are kept. Zero, a negative value or a value
     * that is not numeric becomes 3600.
     */
    var infoFallbackDuration = 3600
    var infoId = ""
    val checkExpiredInterval: Long
        get() = adInfoConfig.checkExpiredInterval//一度もロードされなかった広告objectの、ロードタイムアウトチェック間隔(ms)
    /**
     * Sum of the AdInfoDetail weights for each region key. The sort methods use it only to test
     * whether the device's region has any entry; when it does not, they fall back to "en".
     */
    @Suppress("PrivatePropertyName")
    private val weightTotal = HashMap<String, Int>()

    init {
        // The secondary constructor path copies only the fields that toCopy handles. Every other
        // field keeps its default.
        if (adInfo != null) {
            toCopy(adInfo)
        }
    }

    /**
     * adapter毎重み付け比較
     *
     * @param locate    国別判別用文字列
     * @param adInfo1    比較対象party1
     * @param adInfo2    比較対象party2
     * @return party2, party1どちらが大きい重みかを-1, 0, 1で返す
     */
    private fun compareWeight(locate: String, adInfo1: AdInfoDetail, adInfo2: AdInfoDetail): Int {
        // The comparator gives higher weights first. Example: weight1 5 and weight2 10 return 1,
        // so adInfo2 goes first. If only adInfo1 has a weight for the region, the result is -1 and
        // adInfo1 goes first. If only adInfo2 has one, the result is 1.
        val weight1 = adInfo1.weight?.get(locate)
        val weight2 = adInfo2.weight?.get(locate)
        when {
            weight1 != null && weight2 != null -> { // どちらも取得できた場合
                return when {
                    weight1 == weight2 -> 0
                    weight1 <= weight2 -> 1
                    else -> -1
                }
            }

            weight2 != null -> { // 対象2のみ取得できた場合
                return 1
            }

            else -> { // それ以外は　対象配列1が小さい
                return -1
            }
        }
    }

    /**
     * 指定された配信順リストでの位置を比較する
     */
    private fun compareOrder(orderList: List<String>, adInfo1: AdInfoDetail, adInfo2: AdInfoDetail): Int {
        // indexOf returns -1 for keys not in orderList. Networks that are not listed therefore
        // sort before every listed one, and among themselves they compare as equal.
        val index1 = orderList.indexOf(adInfo1.adNetworkKey)
        val index2 = orderList.indexOf(adInfo2.adNetworkKey)

        if (index1 > index2) return 1
        return if (index1 == index2) 0 else -1
    }

    /**
     * 地域毎の重みの合計を計算する
     */
    fun calcWeightTotal() {
        // Adds onto whatever weightTotal already holds, because nothing clears it first. Example:
        // details with {"jp":30,"en":10} and {"jp":20} give jp=50 and en=10 after one call. A
        // second call would give jp=100 and en=20.
        for (adInfoDetail in adInfoDetailArray) {
            // Details with no weight map add nothing to any region.
            val weights: Map<String, Int> = adInfoDetail.weight ?: continue

            for (city in weights.keys) {
                try {
                    val lastTotal = weightTotal[city]
                    val weight = adInfoDetail.weight?.get(city)
                    // A null weight entry for a region is skipped rather than counted as 0.
                    if (weight != null) {
                        weightTotal[city] = weight + (lastTotal ?: 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * adapterの有効期限切れを判定
     *
     * @return true:有効期限切れ false:有効期限内
     */
    fun isOverExpiration(): Boolean {
        // Compares the current epoch milliseconds with expirationMs, which is treated as an
        // absolute time rather than a duration. With the default of 0, the check reports expired
        // until setExpirationMs is called.
        val currentTime = Date().time
        return currentTime >= expirationMs
    }

    /**
     * adapterの有効期限切れまでの時間(ms)を設定する
     */
    fun setExpirationMs(time: Long) {
        // The stored value is compared directly with Date().time, so callers must pass an epoch
        // timestamp in milliseconds.
        this.expirationMs = time
    }

    /**
     * ハイブリッドモードでのソート
     */
    fun sortOnHybrid() {
        // Only JSONException is caught here. Any other exception thrown during the split or the
        // weighted sort reaches the caller.
        try {
            var countryCode: String = Util.getCountryCodeFromRegion()
            // An empty weightTotal, as before calcWeightTotal has run, always sends this down the
            // "en" path.
            if (!weightTotal.containsKey(countryCode)) {
                countryCode = "en"
            }
            // The hybrid draw happens once, before the split. That single result decides which
            // group goes first in the final list.
            val deliveryWeightMode = deliveryWeightModeForHybrid
            // Details are grouped by their own mode for the chosen region. A detail whose mode for
            // that region is absent or neither WATERFALL nor RANDOM lands in neither list, so it
            // is dropped when the array is rebuilt.
            val waterfallArray = adInfoDetailArray.filterTo(ArrayList()) { it.deliveryWeightMode[countryCode] == DeliveryWeightMode.WATERFALL }
            val randomArray = adInfoDetailArray.filterTo(ArrayList()) { it.deliveryWeightMode[countryCode] == DeliveryWeightMode.RANDOM }
            // The waterfall list is replaced only when convertSameAdNetworkWeight returns a
            // non-empty list. Otherwise the filtered order is kept.
            val align = Util.convertSameAdNetworkWeight(waterfallArray)
            if (align.isNotEmpty()) {
                waterfallArray.clear()
                waterfallArray.addAll(align)
            }
            val selector = RandomWeightSelector()
            for (adInfoDetail in randomArray) {
                // Random-mode details with no weight for the region never enter the selector, so
                // they are removed from the result.
                val weight: Int? = adInfoDetail.weight?.get(countryCode)
                if (weight != null) {
                    selector.add(adInfoDetail.adNetworkKey, weight, adInfoDetail)
                }
            }
            randomArray.clear()
            // The random group's order is whatever selector.sortedList() returns. Only entries
            // whose userdata is an AdInfoDetail are kept.
            if (selector.entityCount > 0) {
                val sortedList = selector.sortedList()
                if (sortedList != null) {
                    for (entity in sortedList) {
                        val detail = entity.userdata
                        if (detail is AdInfoDetail) {
                            randomArray.add(detail)
                        }
                    }
                }
            }
            // The list is rebuilt as one group followed by the other. Example: WATERFALL gives
            // [waterfall..., random...], and RANDOM gives [random..., waterfall...].
            adInfoDetailArray.clear()
            if (deliveryWeightMode === DeliveryWeightMode.WATERFALL) {
                adInfoDetailArray.addAll(waterfallArray)
                adInfoDetailArray.addAll(randomArray)
            } else {
                adInfoDetailArray.addAll(randomArray)
                adInfoDetailArray.addAll(waterfallArray)
            }
        } catch (e: JSONException) {
        }
    }

    /**
     * 重み付けでソートする（テスト端末で配信順が指定されていればその順）
     */
    @Suppress("DEPRECATION")
    fun sortOnWeighting(appId: String?) {
        try {
            // On a test device with an order list for this appId, that list alone decides the
            // order. The method logs the result and returns without sorting by weight.
            if (AdfurikunSdk.isTestDevice()) {
                val list = AdfurikunSdk.getOrderAdNetworkList(appId)
                if (list != null && list.isNotEmpty()) {
                    val sorted = adInfoDetailArray.sortedWith(Comparator { info1, info2 -> compareOrder(list, info1, info2) })
                    adInfoDetailArray.clear()
                    adInfoDetailArray.addAll(sorted)
                    LogUtil.i("adfurikun", "---------------------------------------------------------")
                    LogUtil.i("adfurikun", "Test Mode Order " + AdfurikunSdk.getAdTypeName(bannerKind) + " adfurikun_appkey : " + appId)
                    for (adInfoDetail in adInfoDetailArray) {
                        LogUtil.i("adfurikun", "adnetwork_key : " + adInfoDetail.adNetworkKey)
                    }
                    LogUtil.i("adfurikun", "---------------------------------------------------------")
                    return
                }
            }

            // The device region is used only when weightTotal has an entry for it. Otherwise the
            // "en" weights decide the order.
            val locate = Util.getCountryCodeFromRegion()

            val compareLocate = if (!weightTotal.containsKey(locate)) {
                "en"
            } else {
                locate
            }

            // sortedWith is stable, so details that compare as equal keep their earlier relative
            // order. Any exception during the sort is swallowed and leaves the list as it was.
            val sorted = adInfoDetailArray.sortedWith(Comparator { info1, info2 -> compareWeight(compareLocate, info1, info2) })
            adInfoDetailArray.clear()
            adInfoDetailArray.addAll(sorted)
        } catch (e: Exception) {
        }

    }

    /**
     * adInfo情報をコピーする
     */
    fun toCopy(adInfo: AdInfo) {
        // Copies only expirationMs, cycleTime, bannerKind, bgColor, transAnimOff, the detail list,
        // the event map and weightTotal. appId, adInfoConfig, the hybrid values,
        // deliveryWeightMode and the other fields are not copied.
        expirationMs = adInfo.expirationMs
        cycleTime = adInfo.cycleTime
        bannerKind = adInfo.bannerKind
        bgColor = adInfo.bgColor
        transAnimOff = adInfo.transAnimOff
        adInfoDetailArray.clear()
        adInfoDetailArray.addAll(adInfo.adInfoDetailArray)
        adInfoEventMap = HashMap()
        adInfoEventMap.putAll(adInfo.adInfoEventMap)
        // weightTotal is replaced only when the source has totals. Copying from an AdInfo with no
        // totals keeps this instance's existing sums.
        if (!adInfo.weightTotal.isEmpty()) {
            this.weightTotal.clear()
            this.weightTotal.putAll(adInfo.weightTotal)
        }
    }

    companion object {
        /**
         * Parses one JSON object into a new AdInfo. isCache marks data read from the cache; it
         * skips event_body_compression and is passed on to AdInfoDetail.
         */
        fun convertAdInfo(appId: String, adInfoString: String?, isCache: Boolean): AdInfo? {
            // Null, empty or whitespace-only input returns null before any parsing.
            if (adInfoString == null || adInfoString.isBlank()) {
                return null
            }
            val adInfo = AdInfo().apply { this.appId = appId }

            try {
                // A JSONException from the constructor, or from any unguarded getInt or getString
                // below, stops the whole parse. That covers banner_kind, config, events and
                // settings. The exception is logged, reported as a severe error, and the method
                // returns null.
                val adInfoJson = JSONObject(adInfoString)
                val adInfoKeys = adInfoJson.keys()

                while (adInfoKeys.hasNext()) {
                    val adInfoKey = adInfoKeys.next()


                        // adinfo共通のJSONobject
                        when (adInfoKey) {
                            // adinfoのpassive更新間隔
                            "next_load_interval" -> {
                                val interval = try {
                                    @Suppress("DEPRECATION")
                                    adInfoJson.getInt(adInfoKey)
                                } catch (ignored: JSONException) {
                                    3600
                                }
                                // Intervals under 60 seconds are ignored. Example: a value of 30
                                // leaves the default 3600 in place.
                                if (interval >= 60) {
                                    adInfo.nextLoadInterval = interval
                                }
                                LogUtil.i("adfurikun", "next_load_interval[" + adInfo.nextLoadInterval + "]")
                            }

                            "banner_kind" -> {
                                adInfo.bannerKind = adInfoJson.getInt(adInfoKey)
                                LogUtil.i("adfurikun", "banner_kind[" + adInfo.bannerKind + "]")
                            }

                            "alternate" -> {
                                val alternate = try {
                                    adInfoJson.getString(adInfoKey) ?: ""
                                } catch (ignored: JSONException) {
                                    ""
                                }
                                adInfo.alternate = alternate
                                LogUtil.i("adfurikun", "alternate[" + adInfo.alternate + "]")
                            }

                            "config" -> {
                                // The config block arrives as a string and is handed to
                                // AdInfoConfig together with this AdInfo. Later log output reads
                                // adInfo.adInfoConfig.
                                AdInfoConfig.getAdInfoConfig(adInfo, adInfoJson.getString(adInfoKey))
                                LogUtil.i("adfurikun", "config[" + adInfo.adInfoConfig + "]")
                            }

                            "events" -> AdInfoEvent.getAdInfoEvent(appId, adInfo, adInfoJson.getString(adInfoKey))

                            "bg_color" -> {
                                val bgColor = try {
                                    adInfoJson.getString(adInfoKey) ?: "ffffff"
                                } catch (e: JSONException) {
                                    "ffffff"
                                }
                                adInfo.bgColor = bgColor
                                LogUtil.i("adfurikun", "bg_color[" + adInfo.bgColor + "]")
                            }

                            "delivery_weight_mode" -> {
                                val rawMode = try {
                                    adInfoJson.getInt(adInfoKey)
                                } catch (e: JSONException) {
                                    DeliveryWeightMode.WATERFALL.value
                                }
                                // An unreadable value maps through the WATERFALL raw value, so the
                                // result is whatever fromInt returns for it.
                                adInfo.deliveryWeightMode = DeliveryWeightMode.fromInt(rawMode)
                                LogUtil.i("adfurikun", "delivery_weight_mode[" + adInfo.deliveryWeightMode.name + "]")
                            }

                            "cycle_time" -> {
                                val cycleTime = try {
                                    adInfoJson.getLong(adInfoKey)
                                } catch (ignored: JSONException) {
                                    30L
                                }
                                adInfo.cycleTime = cycleTime
                                LogUtil.i("adfurikun", "cycle_time[" + adInfo.cycleTime + "]")
                            }

                            "ta_off" -> {
                                var taOff = false
                                try {
                                    // Only the integer 1 turns the animation off. A missing or
                                    // non-integer value leaves it false.
                                    taOff = adInfoJson.getInt(adInfoKey) == 1
                                } catch (ignored: JSONException) {
                                }

                                adInfo.transAnimOff = taOff
                                LogUtil.i("adfurikun", "ta_off[" + adInfo.transAnimOff + "]")
                            }

                            "server_time" -> {
                                val serverTime = try {
                                    adInfoJson.getLong(adInfoKey)
                                } catch (e: JSONException) {
                                    // If the value is missing or is not a long, the device's
                                    // current time is used instead.
                                    System.currentTimeMillis()
                                }

                                adInfo.serverTime = serverTime
                                LogUtil.i("adfurikun", "server_time[" + adInfo.serverTime + "]")
                            }

                            "initialize_cached_data" -> {
                                try {
                                    val obj = adInfoJson.get(adInfoKey)
                                    adInfo.initializeCachedData = Util.convertJSONBooleanToInt(obj, 0, 1, 0)
                                } catch (ignored: Exception) {
                                }
                                LogUtil.i("adfurikun", "initialize_cached_data[" + adInfo.initializeCachedData + "]")
                            }

                            "use_info_api" -> {
                                // optInt reads the same key again and gives 0 for a value that is
                                // not numeric.
                                adInfo.useInfoApi = adInfoJson.optInt("use_info_api")
                                LogUtil.i("adfurikun", "useInfoApi[" + adInfo.useInfoApi + "]")
                            }

                            "hybrid_weight_waterfall" -> {
                                val water = try {
                                    adInfoJson.getLong(adInfoKey)
                                } catch (ignored: JSONException) {
                                    100L
                                }
                                adInfo.hybridWaterFall = water
                                LogUtil.i("adfurikun", "hybrid_water_fall[" + adInfo.hybridWaterFall + "]")
                            }

                            "rotation_interval" -> {
                                val rotation = try {
                                    adInfoJson.getInt(adInfoKey)
                                } catch (ignored: JSONException) {
                                    60
                                }

                                adInfo.rotationInterval = rotation
                                LogUtil.i("adfurikun", "rotation_interval[" + adInfo.rotationInterval + "]")
                            }

                            "event_body_compression" -> {
                                // Cached responses never change the compression flag, so it keeps
                                // its default of 0 in that path.
                                if (!isCache) {
                                    val compression = try {
                                        if (adInfoJson.getInt(adInfoKey) == 1) 1 else 0
                                    } catch (e: JSONException) {
                                        0
                                    }
                                    adInfo.eventBodyCompression = compression
                                }
                            }

                            "info_fallback_duration" -> {
                                // optInt gives 0 for a value that is not numeric. The check below
                                // then turns 0 into 3600.
                                adInfo.infoFallbackDuration = adInfoJson.optInt("info_fallback_duration")
                                if (adInfo.infoFallbackDuration <= 0) {
                                    adInfo.infoFallbackDuration = 3600
                                }
                                LogUtil.i("adfurikun", "infoFallbackDuration[" + adInfo.infoFallbackDuration + "]")
                            }

                            "settings" -> AdInfoDetail.getAdInfoDetail(appId, adInfo, adInfoJson.getString(adInfoKey), isCache)

                            "test_mode_force_stop" -> {
                                adInfo.testModeForceStop = adInfoJson.optInt("test_mode_force_stop")
                                LogUtil.i("adfurikun", "testModeForceStop[" + adInfo.testModeForceStop + "]")
                            }

                            "hybrid_weight_ratio" -> {
                                val ratio = try {
                                    adInfoJson.getLong(adInfoKey)
                                } catch (ignored: JSONException) {
                                    0L
                                }
                                adInfo.hybridRatio = ratio
                                LogUtil.i("adfurikun", "hybrid_ratio[" + adInfo.hybridRatio + "]")
                            }

                            "debug_force_stop" -> {
                                adInfo.debugForceStop = adInfoJson.optInt("debug_force_stop")
                                LogUtil.i("adfurikun", "debug_force_stop[" + adInfo.debugForceStop + "]")
                            }

                            "info_id" -> {
                                adInfo.infoId = adInfoJson.optString("info_id", "")
                            }
                        }
                    // passiveモードの場合は更新間隔をconfigの値にする
                    if (2 == adInfo.loadMode) {
                        // This check runs after every key. Once loadMode is 2, the passive
                        // interval wins no matter where next_load_interval or config appear in the
                        // JSON.
                        adInfo.nextLoadInterval = adInfo.passiveNextLoadInterval
                    }
                }

                // Keys the parser does not recognise are skipped without error. A valid object
                // with no known keys still returns an AdInfo with default values.
                return adInfo
            } catch (e: JSONException) {
                LogUtil.e("adfurikun", "JSONException")
                LogUtil.e("adfurikun", e)
                // The severe error is reported with this appId and the exception message. The
                // method then returns null below.
                AdfurikunEventTracker.sendSevereError(null, e.localizedMessage, null, appId)
            }

            return null

        }
    }

}
