/*
 * Keeps geofence-based area detection in step with the device's location and turns changes in
 * containment into geo events. A location update (updateGeo) or a fence transition (detectGeo)
 * checks nearby circle and polygon areas against each geo's stored state. Any change from not-in
 * to in, or from in to out, is written to the state database, built into a PPGEOResult, sent as an
 * ordered broadcast inside the app, and then turned into notice triggers from the broadcast's
 * reply extras. Nearby targets come from neighbouring mesh codes; they are cached in
 * currentDetectLists and saved to shared preferences so they can be rebuilt later. updateState and
 * the companion helpers start or stop periodic location requests, and clear all fences when
 * detection is switched off.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import jp.co.evvetro.ppsdk.geo.l2.geodetect.GeoDetectState as ContainmentResult
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import jp.co.evvetro.ppsdk.core.PPSDKManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.PPGEOEvent
import jp.co.evvetro.ppsdk.geo.PPGEOKind
import jp.co.evvetro.ppsdk.geo.PPGEOResult
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDetectManagerIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity
import jp.co.evvetro.ppsdk.geo.l2.PP3GGeoController
import jp.co.evvetro.ppsdk.geo.l2.PP3GGeoEventReceiver
import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.NeighborMeshCodes
import jp.co.evvetro.ppsdk.geo.util.GeoDateUtils
import kotlin.jvm.internal.Ref
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Holds the location client, the cached detection lists and a private preferences file. Every
 * in/out change is written through updateGeoStateRecord before an event is built, so
 * buildGeoResult and later comparisons read the new state from the database.
 */
class GeoDetectManager(
    val sdkContext: PP3CSDKContextIF,
    private val geoContext: PP3GGeoContextIF
) : PP3GGeoDetectManagerIF {

    /**
     * Built by refreshLocationUpdates and set back to null after a successful removal;
     * startLocationUpdates returns without requesting when this or the client is null.
     */
    private var locationRequest: LocationRequest? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * 0 means no request is active. startLocationUpdates sets it to 300000 and
     * onLocationRemoveComplete resets it to 0. refreshLocationUpdates starts a new request only
     * while it is 0, or after a failure.
     */
    private var locationIntervalMillis: Long = 0
    /**
     * Set when the request task fails or its result can't be read, so the next refresh retries
     * even though the interval is already non-zero; each start clears it.
     */
    private var locationRequestFailed: Boolean = false
    /**
     * first holds circle targets and second holds polygon targets near the last update position.
     * It stays null until updateGeo or restoreDetectLists runs, and clearGeofences replaces it
     * with two empty lists.
     */
    private var currentDetectLists: Pair<ArrayList<GeoDetectDataEntity>, ArrayList<GeoDetectDataEntity>>? = null
    /**
     * Stores the neighbour mesh list, the last update location, and the saved circle-fence
     * registration (info list, location, resource update time and registration time) that decides
     * when fences must be registered again.
     */
    private val geoPreference: SharedPreferences = sdkContext.applicationContext
        .getSharedPreferences("jp.evvetro.ppsdk3.geofence.pp3g_sharepreference", Context.MODE_PRIVATE)
    /**
     * Receives this manager and the same preferences instance; setup registers it as a repeating
     * task.
     */
    private val geoTask: ResetGeoDetectTask = ResetGeoDetectTask(this, sdkContext, geoContext, geoPreference)
    /**
     * Keyed by callback id, so adding under an existing id replaces the earlier callback;
     * updateGeo calls every entry when it is given a location directly.
     */
    private val locationCallbacks = hashMapOf<String, (Location) -> Boolean?>()

    /**
     * geoEnabled lives in the companion object, so all instances and the static helpers share one
     * value; it is read again in setup and updateState.
     */
    init {
        // 機能ステータス
        geoEnabled = geoContext.geoStateAccessor.getGeoState()
    }

    companion object {
        // geo検知機能状態
        var geoEnabled: Boolean = false

        // inside用集計通知ハンドラ
        @JvmStatic
        fun handleInsidePush(manager: GeoDetectManager, insidePushID: Int) {
            // Handles an inside push: a null result from the accessor ends the handler silently.
            val targetGeo = manager.geoContext.geoDBAccessor.getGeoDataListByInsidePushId(insidePushID) ?: return

            // An empty target list also ends the handler, but logs the push id first.
            if (0 == targetGeo.size) {
                // debugログ
                manager.sdkContext.debugLogGenerator.generateDebugLog(
                    "debug",
                    "インサイド検知処理中断(インサイド検知対象が0件 [insidePushID:$insidePushID])",
                    null
                )
                return
            }

            val geoDetectDataList = GeoDetectHelper.parseGeoDataList(targetGeo)
            // IDs of all target geos, so their stored states are read in one query.
            val stateIds = ArrayList<Int>().apply { targetGeo.forEach { add(it.geoID) } }
            val stateList = manager.geoContext.geoDBAccessor.getGeoStateDataListByGeoIDList(stateIds)
            // ステータスがinのジオ
            val enterList = ArrayList<GeoDetectDataEntity>()
            // 位置情報で判定が必要なジオ
            val insideList = ArrayList<GeoDetectDataEntity>()
            var prioritize = false

            // With no stored state at all, every target must be confirmed by a fresh location
            // before it can get an INSIDE event.
            if (stateList.isNullOrEmpty()) {
                insideList.addAll(geoDetectDataList)
                prioritize = true
            } else {
                // Splits targets by stored state. Example: targets 1, 2 and 3 with stored states
                // 1="in" and 2="out" give enterList {1} and insideList {2, 3}; 3 has no record,
                // and prioritize becomes true.
                for (geoData in geoDetectDataList) {
                    var exists = false
                    for (stateRecord in stateList) {
                        if (stateRecord.geoID != geoData.geoId) {
                            continue
                        }
                        stateRecord.geoState
                        if ("in" == stateRecord.geoState) {
                            enterList.add(geoData)
                        } else {
                            insideList.add(geoData)
                            prioritize = true
                        }
                        exists = true
                        break
                    }
                    if (!exists) {
                        insideList.add(geoData)
                        prioritize = true
                    }
                }
            }

            val now = System.currentTimeMillis()
            if (prioritize) {
                // A location is fetched only when some target needs confirming. The fused client
                // is reused or created lazily, and one current fix at balanced power is awaited
                // for up to 5000 ms. A timeout, an exception or an unsuccessful task all give
                // null.
                val location: Location? = try {
                    if (null == manager.fusedLocationClient) {
                        manager.fusedLocationClient = LocationServices.getFusedLocationProviderClient(manager.sdkContext.applicationContext)
                    }
                    val locationResult = manager.fusedLocationClient!!.getCurrentLocation(
                        Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                        null
                    )
                    Tasks.await(
                        locationResult,
                        5000L,
                        TimeUnit.MILLISECONDS
                    )
                    locationResult.isSuccessful
                    if (true == locationResult.isSuccessful) {
                        locationResult.result
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.message
                    null
                }
                // Without a fix the handler returns before sending any event, including INSIDE
                // events for geos already in enterList.
                if (location == null) {
                    return
                }

                val enterCandidates = ArrayList<GeoDetectDataEntity>()
                for (geoData in insideList) {
                    val geoType = geoData.geoType
                    if ("circle" == geoType) {
                        val circle = geoData.circleGeometry!!
                        val actual = FloatArray(1)
                        Location.distanceBetween(
                            location.latitude,
                            location.longitude,
                            circle.latitude,
                            circle.longitude,
                            actual
                        )
                        // The margin is min(radius×0.5, 1000) plus the fix accuracy. Example with
                        // radius 200 and accuracy 30, so margin 130: 180 m from the centre gives
                        // -20, which is IN; 250 m gives 50, which is UNKNOWN; 350 m gives 150,
                        // which is OUT. Only IN makes the geo a candidate.
                        val toRadius: Float = actual[0] - circle.radius
                        location.accuracy
                        min(circle.radius * 0.5, 1000.0)
                        val f1: ContainmentResult = if (0f >= toRadius) {
                            ContainmentResult.IN
                        } else if (toRadius > min(circle.radius * 0.5, 1000.0) + location.accuracy) {
                            ContainmentResult.OUT
                        } else {
                            ContainmentResult.UNKNOWN
                        }
                        if (ContainmentResult.IN != f1) {
                            continue
                        }
                    } else {
                        // Geo types other than circle and polygon are never candidates.
                        if ("polygon" != geoType) {
                            continue
                        }
                        if (ContainmentResult.IN != GeoDetectHelper.checkPolygonContainment(location, geoData.polygonGeometry!!)) {
                            continue
                        }
                    }
                    enterCandidates.add(geoData)
                }

                // Each confirmed geo first gets IN state and an AT broadcast without a push id.
                enterCandidates.forEach { geoData: GeoDetectDataEntity ->
                    manager.updateGeoStateRecord(geoData.geoId, ContainmentResult.IN, now)

                    val geoResult = manager.buildGeoResult(geoData, PPGEOEvent.AT)
                    val result = manager.sendGeoEventBroadcast(geoResult, null)
                    manager.handleGeoEventResult(result)
                }

                // Newly entered geos join enterList, so they also receive the INSIDE event below,
                // right after their AT event.
                enterList.addAll(enterCandidates)
            }

            // INSIDE broadcasts carry insidePushID, so handleGeoEventResult only fires notice
            // mappings tied to this push. The INSIDE update also sets the state to "in" when it
            // wasn't already.
            enterList.forEach { geoData: GeoDetectDataEntity ->
                manager.updateGeoStateRecord(geoData.geoId, ContainmentResult.INSIDE, now)

                val geoResult = manager.buildGeoResult(geoData, PPGEOEvent.INSIDE)
                val result = manager.sendGeoEventBroadcast(geoResult, insidePushID)
                manager.handleGeoEventResult(result)
            }
        }

        /**
         * Decides whether periodic location updates should run. It stops them when detection is
         * off, or when background or foreground location permission is missing. Otherwise it
         * starts them if they have never run, or if the last request failed. Exceptions are
         * swallowed, so a failing call leaves the current state as it is.
         */
        private fun refreshLocationUpdates(
            context: Context,
            manager: GeoDetectManager,
            shouldStopRef: Ref.BooleanRef
        ) {
            try {
                // 機能有効化未設定の場合は停止
                if (true != geoEnabled) {
                    shouldStopRef.element = true
                } else if (false == LocationSettings.hasBackgroundLocationPermission(context)) {
                    shouldStopRef.element = true
                } else if (false == LocationSettings.hasLocationPermission(context)) {
                    shouldStopRef.element = true
                } else {
                    // Recreates the client and a 300000 ms request (also the minimum interval),
                    // then starts updates; with a request already active and not failed, nothing
                    // is done.
                    if ((0L == manager.locationIntervalMillis) || manager.locationRequestFailed) {
                        manager.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                        manager.locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 300000L)
                            .setMinUpdateIntervalMillis(300000L)
                            .build()

                        // 位置情報更新開始
                        manager.startLocationUpdates()
                    }
                }
                // The stop path makes sure a client exists, because stopLocationUpdates returns
                // early without one; the removal matches the request by its PendingIntent, not by
                // client instance.
                if (true == shouldStopRef.element) {
                    if (null == manager.fusedLocationClient) {
                        manager.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                    }
                    manager.stopLocationUpdates()
                }
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * Posted to the geo thread when detection turns off; any exception from clearGeofences is
         * dropped there.
         */
        private fun clearGeofencesQuietly(manager: GeoDetectManager) {
            try {
                manager.clearGeofences()
            } catch (e: Exception) {
                e.message
            }
        }

        /**
         * Completion listener for requestLocationUpdates: a failed task marks the request failed,
         * so the next refresh builds and requests again.
         */
        private fun onLocationRequestComplete(manager: GeoDetectManager, task: Task<Void>) {
            try {
                if (false == task.isSuccessful) {
                    val exception = task.exception
                    exception?.localizedMessage
                    manager.locationRequestFailed = true
                }
            } catch (e: Exception) {
                e.localizedMessage
                manager.locationRequestFailed = true
            }
        }

        /**
         * Completion listener for removeLocationUpdates: only a successful removal resets the
         * interval, client and request, which lets the next refresh start again; a failed removal
         * leaves them set.
         */
        private fun onLocationRemoveComplete(manager: GeoDetectManager, task: Task<Void>) {
            try {
                if (true == task.isSuccessful) {
                    manager.locationIntervalMillis = 0L
                    manager.fusedLocationClient = null
                    manager.locationRequest = null
                } else {
                    val exception = task.exception
                    exception?.localizedMessage
                }
            } catch (e: Exception) {
                e.localizedMessage
            }
        }
    }

    /**
     * PP3GGeoDetectManagerIF Overrides
     */
    override fun setup() {
        // repeat task
        sdkContext.taskManager.addTask(geoTask, true)

        // event handler
        sdkContext.detectNoticeManager.setEvent(
            PP3CLibraryRelayDataEntity.EventType.geo,
            InsidePushNotifyHandler(this)
        )

        // call back
        geoContext.geoResourceManager.addGeoResourceCompleteCallback(
            "PP3GGeoDetectManager_GeoResetCallback",
            UpdateGeoAction(this)
        )
        // The check-in controller gets the locationCallbacks map that addLocationUpdateCallback
        // fills.
        sdkContext.checkInController.addCheckInCallback(
            "geo",
            CheckInGeoDetector(sdkContext, geoContext, locationCallbacks)
        )

        // 機能ステータス
        geoEnabled = geoContext.geoStateAccessor.getGeoState()
    }

    /**
     * A later registration under the same id overwrites the earlier one.
     */
    override fun addLocationUpdateCallback(callBackId: String, locationUpdateCallback: (Location) -> Boolean?) {
        locationCallbacks[callBackId] = locationUpdateCallback
    }

    /**
     * Main update path. Returns early when detection is disabled or no location can be found.
     * Otherwise it evaluates the previous targets, stores the new neighbourhood, refreshes the
     * target lists and their REGISTER/REMOVE times, re-registers circle and polygon fences when
     * needed, and evaluates the new targets.
     */
    override fun updateGeo(location: Location?) {
        var checkLocation = location
        Thread.currentThread().toString()

        // debugログ
        sdkContext.debugLogGenerator.generateDebugLog(
            "debug",
            "ジオ更新処理 開始 [location: $location]",
            null
        )

        // 機能ステータス確認
        if (false == geoEnabled) {
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ更新処理 中断(ステータス)", null)
            return
        }

        // Callbacks run only for a location passed in by the caller, not for a last-known
        // fallback; their return values are ignored.
        location?.let { latest ->
            // 直接渡されたlocationでcallbackを実行する
            locationCallbacks.forEach {
                it.value(latest)
            }
        }

        // 最新の位置情報を取得
        if (checkLocation == null) {
            // Falls back to the last known GPS fix, then the network fix; a SecurityException
            // (permission missing) or an absent LocationManager gives null, and the update ends.
            checkLocation = try {
                val locationManager = sdkContext.applicationContext.getSystemService(
                    Context.LOCATION_SERVICE
                ) as? LocationManager
                if (locationManager != null) {
                    val gpsLocation: Location? = locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER
                    )
                    if (gpsLocation != null) {
                        gpsLocation
                    } else {
                        val networkLocation =
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        networkLocation
                    }
                } else {
                    null
                }
            } catch (e: SecurityException) {
                e.message
                null
            }

            // ロケ情報取得できない時は終了
            if (checkLocation == null) {
                return
            }
        }

        // 初回更新時は検知対象のジオリストが復元されていない時を対応する
        if (null == currentDetectLists) {
            // The first call after start rebuilds the lists from preferences, so the check below
            // has a baseline.
            restoreDetectLists()
        }
        val copyDetectLists = currentDetectLists

        // The old targets are checked first, so areas that drop out of the new neighbourhood still
        // get a final in/out evaluation before the lists are replaced.
        if (copyDetectLists != null) {
            val enterList: ArrayList<GeoDetectDataEntity> = copyDetectLists.first
            val polyList = copyDetectLists.second
            checkCircleStates(checkLocation, enterList)
            checkPolygonStates(checkLocation, polyList)
        }

        // 近傍メッシュコード取得作成
        val meshLevel: Int = sdkContext.appSettingAccessor.geoResourceMesh
        // The mesh level comes from app settings and sets how fine the neighbour mesh codes are.
        val mList: ArrayList<String> = NeighborMeshCodes.neighbors(
            checkLocation.latitude,
            checkLocation.longitude,
            meshLevel
        )

        // 検知対象メッシュリスト保存
        run {
            // These two preference keys are exactly what restoreDetectLists reads to rebuild the
            // target lists later.
            val geoMesh = JSONArray()
            for (el in mList) {
                geoMesh.put(el)
            }
            val meshStr = geoMesh.toString()
            saveGeoPreference("registered_mesh_code_list", meshStr)

            // 前回更新位置情報保存
            val geoObject = JSONObject()
            geoObject.put("lat", checkLocation.latitude)
            geoObject.put("lon", checkLocation.longitude)
            geoObject.put("time", checkLocation.time)
            saveGeoPreference("update_geo_location_info", geoObject.toString())
        }
        // 対象となるメッシュリストのジオリスト取得
        val nearbyGeos = GeoDetectHelper.findNearbyCircleGeos(
            geoContext.geoDBAccessor,
            mList,
            checkLocation.latitude,
            checkLocation.longitude
        )
        // Replaces the cached lists before the diff; the diff uses copyDetectLists, which still
        // points to the previous pair.
        currentDetectLists = nearbyGeos
        val enterList1: ArrayList<GeoDetectDataEntity> = nearbyGeos.first
        val polyList1: ArrayList<GeoDetectDataEntity> = nearbyGeos.second

        // refresh geofences
        val addList: ArrayList<GeoDetectDataEntity> = ArrayList()
        val removeList: ArrayList<GeoDetectDataEntity> = ArrayList()
        // The previous lists are the registered baseline; when there were none, every new target
        // counts as added.
        val regList: ArrayList<GeoDetectDataEntity> = copyDetectLists?.first ?: ArrayList()
        val regPolyList: ArrayList<GeoDetectDataEntity> = copyDetectLists?.second ?: ArrayList()
        run {
            var list1: ArrayList<GeoDetectDataEntity>
            var list2: ArrayList<GeoDetectDataEntity>

            // 登録済みリスト(区域)と登録対象リストを比較し、geoId単位で登録/削除リストを作成
            // [区域]
            if (0 == regList.size) {
                // Diffs by geoId. If one side is empty, the other side is taken whole.
                addList.addAll(enterList1)
            } else if (0 == enterList1.size) {
                removeList.addAll(regList)
            } else {
                // Example: old circles {1, 2} and new circles {2, 3} put 1 in removeList and 3 in
                // addList; 2 stays untouched.
                list1 = regList
                list2 = enterList1
                list1.forEach outer@{ item1 ->
                    list2.forEach { item2 ->
                        if (item1.geoId == item2.geoId) {
                            return@outer
                        }
                    }
                    removeList.add(item1)
                }
                list1 = enterList1
                list2 = regList
                list1.forEach outer@{ item1 ->
                    list2.forEach { item2 ->
                        if (item1.geoId == item2.geoId) {
                            return@outer
                        }
                    }
                    addList.add(item1)
                }
            }

            // [ポリゴン]
            if (0 == regPolyList.size) {
                addList.addAll(polyList1)
            } else if (0 == polyList1.size) {
                removeList.addAll(regPolyList)
            } else {
                list1 = regPolyList
                list2 = polyList1
                list1.forEach outer@{ item1 ->
                    list2.forEach { item2 ->
                        if (item1.geoId == item2.geoId) {
                            return@outer
                        }
                    }
                    removeList.add(item1)
                }
                list1 = polyList1
                list2 = regPolyList
                list1.forEach outer@{ item1 ->
                    list2.forEach { item2 ->
                        if (item1.geoId == item2.geoId) {
                            return@outer
                        }
                    }
                    addList.add(item1)
                }
            }

            val addRemoveLists = Pair(first = addList, second = removeList)

            val now = System.currentTimeMillis()

            // REGISTER and REMOVE only stamp their times; the in/out state is not changed here.
            addRemoveLists.first.forEach { item1 ->
                // Geoリスト登録
                updateGeoStateRecord(item1.geoId, ContainmentResult.REGISTER, now)
            }

            addRemoveLists.second.forEach { item1 ->
                // Geoリスト削除
                updateGeoStateRecord(item1.geoId, ContainmentResult.REMOVE, now)
            }
        }

        // フェンス再登録要否判定
        val resourceTime: Long = geoPreference.getLong("registered_circle_geo_resource_update_time", 0L)
        sdkContext.appSettingAccessor.geoResourceUpdateTime
        val geoResourceUpdateTime: Long = sdkContext.appSettingAccessor.geoResourceUpdateTime
        var needsRegistration = true
        if (geoResourceUpdateTime == resourceTime) {
            val registeredTime: Long = geoPreference.getLong("registered_circle_time", 0L)
            val nowTime = System.currentTimeMillis()
            val elapsed = System.currentTimeMillis() - registeredTime
            // Example: same resource time, registered 7,200,000 ms ago and now 600 m away keeps
            // the current fences. Moving 1200 m away, or a registration 11,000,000 ms old,
            // registers again.
            if (0L != registeredTime && nowTime >= registeredTime && 10800000L >= elapsed) {
                val str = geoPreference.getString("registered_circle_location_info", null) ?: ""
                if (str.isNotEmpty()) {
                    val geoJson = JSONObject(str)
                    val latitude = geoJson.getDouble("lat")
                    val longitude = geoJson.getDouble("lon")
                    val results = FloatArray(1)
                    Location.distanceBetween(
                        checkLocation.latitude,
                        checkLocation.longitude,
                        latitude,
                        longitude,
                        results
                    )

                    if (!(1000.0f < results[0])) {
                        // 現在位置と前回登録位置の距離が1000m以内なら再登録不要
                        needsRegistration = false
                    }
                }
            }
        }

        // フェンス登録
        if (needsRegistration) {
            // 登録位置(JSON変換)
            val geoLocation = JSONObject()
            geoLocation.put("lat", checkLocation.latitude)
            geoLocation.put("lon", checkLocation.longitude)
            geoLocation.put("time", checkLocation.time)

            // 登録済みの区域情報
            val str = geoPreference.getString("registered_circle_info_list", null) ?: ""
            val currentCircleInfoList = if (str.isNotEmpty()) {
                JSONArray(str)
            } else {
                JSONArray()
            }

            // Only the first 50 circle targets, in list order, are turned into fences and saved as
            // the new registration.
            val registeredGeofences = JSONArray().apply {
                for (geoData in enterList1) {
                    if (50 == length()) {
                        break
                    }
                    val geoJson = JSONObject()
                    geoJson.put("geoId", geoData.geoId)
                    geoJson.put("lat", geoData.circleGeometry!!.latitude)
                    geoJson.put("lon", geoData.circleGeometry!!.longitude)
                    geoJson.put("radius", geoData.circleGeometry!!.radius)
                    put(geoJson)
                }
            }

            val geofenceList: ArrayList<Geofence> = ArrayList()
            val removeGeofenceIds = ArrayList<String>()

            // Same diff as above, on the saved JSON registration keyed by the geoId string. With
            // nothing saved, every new entry becomes a fence; with no new entries, every saved id
            // is removed.
            if (0 == currentCircleInfoList.length()) {
                registeredGeofences.let { arr ->
                    var i = 0
                    val length = arr.length()
                    while (i < length) {
                        val item = arr.getJSONObject(i)
                        val geoId = item.optString("geoId")
                        val lat = item.optDouble("lat")
                        val lng = item.optDouble("lon")
                        val radius = item.optInt("radius")

                        val geofence = Geofence.Builder()
                            .setRequestId(geoId)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                            .setCircularRegion(lat, lng, radius.toFloat())
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .build()

                        geofenceList.add(geofence)
                        i++
                    }
                }
            } else if (0 == registeredGeofences.length()) {
                currentCircleInfoList.let { arr ->
                    var i = 0
                    val length = arr.length()
                    while (i < length) {
                        removeGeofenceIds.add(arr.getJSONObject(i).optString("geoId"))
                        i++
                    }
                }
            } else {
                // Example: saved ids "1" and "2" with new ids "2" and "3" remove fence "1" and add
                // a fence only for "3"; fence "2" stays registered and is not rebuilt.
                var oldIndex = 0
                val length = currentCircleInfoList.length()
                while (oldIndex < length) {
                    val oldGeoId = currentCircleInfoList.getJSONObject(oldIndex).optString("geoId")

                    var found = false
                    var newIndex = 0
                    val newLength = registeredGeofences.length()
                    while (newIndex < newLength) {
                        val newGeoId = registeredGeofences.getJSONObject(newIndex).optString("geoId")
                        if (newGeoId == oldGeoId) {
                            found = true
                            break
                        }
                        newIndex++
                    }

                    if (!found) {
                        removeGeofenceIds.add(oldGeoId)
                    }
                    oldIndex++
                }
                var newIndex = 0
                val newLength = registeredGeofences.length()
                while (newIndex < newLength) {
                    val item = registeredGeofences.getJSONObject(newIndex)
                    val newGeoId = item.optString("geoId")

                    var existsInOld = false
                    var oldCheckIndex = 0
                    val oldLength = currentCircleInfoList.length()
                    while (oldCheckIndex < oldLength) {
                        val oldGeoId = currentCircleInfoList.getJSONObject(oldCheckIndex).optString("geoId")
                        if (newGeoId == oldGeoId) {
                            existsInOld = true
                            break
                        }
                        oldCheckIndex++
                    }

                    if (!existsInOld) {
                        val lat = item.optDouble("lat")
                        val lng = item.optDouble("lon")
                        val radius = item.optInt("radius")
                        val geofence = Geofence.Builder()
                            .setRequestId(newGeoId)
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                            .setCircularRegion(lat, lng, radius.toFloat())
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .build()
                        geofenceList.add(geofence)
                    }
                    newIndex++
                }
            }

            // Saved only when removal succeeded, at least one circle target exists and the add
            // succeeded. If removal succeeded with no circle targets, the saved registration is
            // cleared so the next update registers again. Otherwise the saved data is left as is
            // and the next update decides again.
            // With no circle targets the add is not attempted.
            val circleRemoved = removeGeofences2(removeGeofenceIds)
            // The saved registration is cleared only after a successful removal left no circle
            // targets, so a later update registers again.
            if (circleRemoved && (0 == enterList1.size)) {
                geoPreference.edit().remove("registered_circle_info_list")
                    .remove("registered_circle_location_info")
                    .remove("registered_circle_geo_resource_update_time")
                    .remove("registered_circle_time")
                    .apply()
            }
            // A failed add or removal keeps the old saved data, so the next update compares
            // against it and tries again.
            if (circleRemoved && (0 != enterList1.size) && addGeofences2(geofenceList)) {
                val now1: Long = System.currentTimeMillis()
                val geofenceLocationString = geoLocation.toString()
                saveGeoPreference("registered_circle_location_info", geofenceLocationString)

                val geofenceListString = registeredGeofences.toString()
                saveGeoPreference("registered_circle_info_list", geofenceListString)

                saveGeoPreference("registered_circle_geo_resource_update_time", sdkContext.appSettingAccessor.geoResourceUpdateTime)
                saveGeoPreference("registered_circle_time", now1)
            }
        }

        // Polygon用Geofence更新（現在地から約100m離れた6方位の半径70mと、現在地の半径1000m）
        val polygonGeofenceIds = ArrayList<String>()
        // The seven IDs are fixed, so each update removes the same polygon helper fences before
        // adding them again.
        for (i in 0 until 6) {
            polygonGeofenceIds.add("PolyGeoArea_$i")
        }
        polygonGeofenceIds.add("PolyGeoAreaLarge")

        // Helper fences are re-added only when the removal succeeded and polygon targets exist;
        // with no polygon targets they stay removed.
        if (removeGeofences2(polygonGeofenceIds) && (0 != polyList1.size)) {
            val currentLocation = checkLocation
            val polygonGeofences = ArrayList<Geofence>()
            for (i1 in 0 until 6) {
                val geofenceId = "PolyGeoArea_$i1"
                val radLat = Math.toRadians(currentLocation.latitude)
                var radLon = Math.toRadians(currentLocation.longitude)
                // Bearings of 60, 120, …, 360 degrees, one for each of the six helper fences.
                val radBearing = Math.toRadians((i1 * 60 + 60).toDouble())
                val sinLat = sin(radLat)
                val term1 = cos(1.5695785540320357E-5) * sinLat
                val cosLat = cos(radLat)
                val term2 = sin(1.5695785540320357E-5) * cosLat
                // newLat = asin(sinφ·cos c + cosφ·sin c·cosθ), where φ is the current latitude, θ
                // the bearing and c the fixed constant.
                val newLat = asin(cos(radBearing) * term2 + term1)
                val cosNewLat = cos(newLat)
                var newLon2 = 0.0
                // Longitude is shifted only when cos(newLat) is non-zero, which avoids dividing by
                // zero. The result is brought back with a 2π modulo and offsets of π.
                if (0.0 != cosNewLat) {
                    val term3 = sin(radBearing)
                    radLon = (radLon - asin(sin(1.5695785540320357E-5) * term3 / cos(newLat)) + PI) % (2 * PI) - PI
                }
                val format = NumberFormat.getInstance(Locale.US)
                format.isGroupingUsed = false
                format.maximumFractionDigits = 6

                var newLat2 = 0.0
                try {
                    newLat2 = format.format(Math.toDegrees(newLat)).toDouble()
                    newLon2 = format.format(Math.toDegrees(radLon)).toDouble()
                } catch (e: NumberFormatException) {
                }
                val geofenceLocation = Location(geofenceId)
                geofenceLocation.longitude = newLon2
                geofenceLocation.latitude = newLat2
                val geofence = Geofence.Builder()
                    .setRequestId(geofenceId)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(geofenceLocation.latitude, geofenceLocation.longitude, 70.0f)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build()
                polygonGeofences.add(geofence)
            }
            // A larger fence centred on the current fix; its transitions reach detectGeo, which
            // skips it as a geo id but uses its triggering location.
            val geofence = Geofence.Builder()
                .setRequestId("PolyGeoAreaLarge")
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(currentLocation.latitude, currentLocation.longitude, 1000.0f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build()

            polygonGeofences.add(geofence)
            addGeofences2(polygonGeofences)
        }

        // 区域のステータス確認
        checkCircleStates(checkLocation, enterList1)
        // Final check against the new targets. States are read again inside each check, so a geo
        // already recorded by the first pass doesn't fire twice.
        checkPolygonStates(checkLocation, polyList1)

        // debugログ
        sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ更新処理 終了", null)
    }

    /**
     * Handles a fence transition Intent. It ends early when detection is disabled, the event is
     * null or has an error, or nothing triggered.
     */
    override fun detectGeo(intent: Intent) {

        // debugログ
        sdkContext.debugLogGenerator.generateDebugLog(
            "debug",
            "ジオ検知イベント処理 開始 [intent: $intent]",
            null
        )

        // trigger events
        val geoEvent: GeofencingEvent? = GeofencingEvent.fromIntent(intent)
        // A null event yields an empty list here; the null itself is only handled after the status
        // check.
        val triggeringGeofences = geoEvent?.triggeringGeofences ?: arrayListOf()

        // 機能ステータス確認
        if (false == geoEnabled) {
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(ステータス)", null)
            return
        }

        if (geoEvent == null) {
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 中断(ジオイベントNull)", null)
            return
        }

        if (true == geoEvent.hasError()) {
            geoEvent.errorCode
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "ジオ検知イベント処理 中断(ジオイベントエラー[ErrorCode:${geoEvent.errorCode}])",
                null
            )
            return
        } else if (0 == triggeringGeofences.size) {
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "ジオ検知イベント処理 中断(検知トリガーGeofenceが存在しない)",
                null
            )
            return
        }
        // Create List
        val geofenceRequestIdList = ArrayList<Int>()
        // Request ids containing "PolyGeoArea" (including "PolyGeoAreaLarge") are skipped. The
        // rest are the geoId strings used at registration and are parsed back to Int.
        for (geofence in triggeringGeofences) {
            val geofenceId = geofence.requestId

            // Polygon用Geofenceを除外
            if (!TextUtils.isEmpty(geofenceId) && !geofenceId.contains("PolyGeoArea")) {
                geofenceRequestIdList.add(geofenceId.toInt())
            }
        }

        // GeoDB Read
        val stateList = geoContext.geoDBAccessor.getGeoStateDataListByGeoIDList(geofenceRequestIdList)

        // Target lists are restored just below if still null; a false result leaves them as two
        // empty lists, and later calls won't try restoring again because the pair is no longer
        // null.
        val now: Long = System.currentTimeMillis()

        // 検知対象リストの復元
        if (null == currentDetectLists && false == restoreDetectLists()) {
            // debugログ
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug",
                "ジオ検知イベント処理 中断(検知対象ジオ取得の復元情報が存在しない)",
                null
            )
            return
        }
        // 円フェンスの場合：検知イベント種別でステータス確認
        val circleList = currentDetectLists!!.first
        val polyList = currentDetectLists!!.second
        // ENTER maps to IN and EXIT to OUT; anything else is UNKNOWN, which
        // dispatchGeoEventIfChanged never turns into an event.
        val eventType: ContainmentResult = getGeofenceTransition(geoEvent)
        // Only triggered ids present in the current circle list are dispatched; other ids are
        // ignored.
        for (fid in geofenceRequestIdList) {
            for (item in circleList) {
                if (fid == item.geoId) {
                    dispatchGeoEventIfChanged(item, eventType, stateList, now)
                }
            }
        }

        // 検知位置があれば区域・ポリゴンのステータス確認
        val triggeringLocation = geoEvent.triggeringLocation
        // Polygon areas are evaluated only through this triggering location, since their helper
        // fences carry no geo id.
        if (triggeringLocation != null) {
            checkCircleStates(triggeringLocation, circleList)
            checkPolygonStates(triggeringLocation, polyList)
        }

        // debugログ
        sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオ検知イベント処理 終了", null)
    }

    override fun updateState(sdkThread: HandlerThread) {
        // 機能ステータス取り出し
        val wasEnabled = geoEnabled
        // The previous value is kept so a switch from enabled to disabled can be detected.
        geoEnabled = geoContext.geoStateAccessor.getGeoState()

        val thread = Thread.currentThread()
        thread.name
        val geoThread = geoContext.geoThread
        val handler = Handler(geoThread.looper)

        // 有効から無効になった場合は現登録Geoを全て削除
        if (wasEnabled && !geoEnabled) {
            // The clear is posted to the geo thread; with the refresh posted after it on the same
            // handler, it runs first.
            handler.post { clearGeofencesQuietly(this@GeoDetectManager) }
        }

        // 位置情報更新の開始/停止
        val applicationContext = sdkContext.applicationContext
        // Starts false; refreshLocationUpdates sets it when updates must stop. Once detection is
        // off, that refresh always stops them.
        val shouldStopRef = Ref.BooleanRef()
        // Both jobs run on the geo thread's looper in the order they are posted.
        handler.post {
            refreshLocationUpdates(applicationContext, this@GeoDetectManager, shouldStopRef)
        }
    }

    /**
     * イベント用DB更新
     * ＜処理概要＞
     * 指定したジオのステータスを
     * 指定したイベントタイプで指定時刻にて更新する
     *
     * @param geoID     geoID
     * @param eventType ContainmentResult
     * @param now       現在時刻
     */
    private fun updateGeoStateRecord(geoID: Int, eventType: ContainmentResult, now: Long) {

        // Timestamps use UTC in the same pattern that parseTime reads. A null list from the
        // accessor ends the method without writing anything.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val strNow: String = sdf.format(Date(now))

        // DBData取得
        val checkStates: ArrayList<PP3GGeoStateDBEntity> =
            geoContext.geoDBAccessor.getGeoStateDataListByGeoIDList(arrayListOf(geoID)) ?: return

        // エンティティ取得(複数発生なし)
        val geoEntity: PP3GGeoStateDBEntity = if (0 != checkStates.size) {
            // At most one record per geo is expected, so the first one is used.
            checkStates[0]
        } else {
            // A geo without a record gets a new one with state "unknown"; REGISTER on first sight
            // therefore creates a row that is neither in nor out.
            PP3GGeoStateDBEntity().apply {
                geoState = "unknown"
            }
        }

        // イベントタイプ判別
        geoEntity.geoID = geoID
        // IN and OUT set the state and the at/left time. REGISTER and REMOVE only stamp their
        // times. Any other value just saves the record again with its geoID set.
        when (eventType) {
            ContainmentResult.IN -> {
                geoEntity.geoState = eventType.value
                geoEntity.geoAtTime = strNow
            }
            ContainmentResult.OUT -> {
                geoEntity.geoState = eventType.value
                geoEntity.geoLeftTime = strNow
            }
            ContainmentResult.REGISTER -> {
                geoEntity.geoRegistTime = strNow
            }
            ContainmentResult.REMOVE -> {
                geoEntity.geoRemoveTime = strNow
            }
            // INSIDE forces state "in" and an at time only when the geo was not already "in", and
            // always stamps the inside time.
            ContainmentResult.INSIDE -> {
                if ("in" != geoEntity.geoState) {
                    geoEntity.geoState = "in"
                    geoEntity.geoAtTime = strNow
                }
                geoEntity.geoInsideTime = strNow
            }
            else -> {
            }
        }

        run {
            geoEntity.geoID
            geoEntity.geoState
            geoEntity.geoAtTime
            geoEntity.geoLeftTime
            geoEntity.geoRegistTime
            geoEntity.geoRemoveTime
            geoEntity.geoInsideTime
        }

        // DB処理
        geoContext.geoDBAccessor.registerGeoStateData(geoEntity)
    }

    /**
     * Builds the event result for one geo. It reads the geo's stored state, works out a per-tag
     * event and time span from every geo sharing each tag, then fills in the geo-level times,
     * kind, centre, radius and polygon points.
     */
    private fun buildGeoResult(
        geoData: GeoDetectDataEntity,
        event: PPGEOEvent
    ): PPGEOResult {
        // geo state from db
        val geoState: PP3GGeoStateDBEntity? = run {
            // State is read after updateGeoStateRecord has written it, so the times include this
            // event.
            val states = geoContext.geoDBAccessor
                .getGeoStateDataListByGeoIDList(arrayListOf(geoData.geoId))
            if (states != null && states.size >= 1) {
                states[0]
            } else {
                null
            }
        }

        // Missing tags give an empty tag result list.
        val tags = geoData.geoTags ?: JSONArray()
        val tagResults = ArrayList<PPGEOResult.PPGEOTagResult>().apply {
            val size = tags.length()
            var tagIndex = 0
            while (tagIndex < size) {
                val tagValue = tags[tagIndex]
                // Each tag entry is read as an Int tag id.
                val geoTagId = tagValue as Int
                val tagMaster = geoContext.geoDBAccessor.getGeoTagDataListByGeoTagId(geoTagId)
                val tagName = tagMaster?.geoTagName ?: ""
                val tagStates = geoContext.geoDBAccessor.getGeoStateListByGeoTagId(geoTagId)

                var recordedEvent = event
                if (null != tagStates) {
                    // A tag-level AT or LEFT is replaced by NONE when another geo with the same
                    // tag is still "in", so the tag reports only its first entry and its last
                    // exit. Example: geos 1 and 2 share a tag and 2 is "in", so geo 1 entering
                    // gives NONE for that tag.
                    when (event) {
                        PPGEOEvent.AT, PPGEOEvent.LEFT -> {
                            run outer@{
                                tagStates.forEach { stateItem: PP3GGeoStateDBEntity ->
                                    // 自GeoIDを除外して、１つでもINがあればNONEとする
                                    if (!(geoData.geoId == stateItem.geoID) &&
                                        "in" == stateItem.geoState
                                    ) {
                                        recordedEvent = PPGEOEvent.NONE
                                        return@outer
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }

                // Span of the tag's presence: it starts from this geo's at/left times and is
                // widened by merging overlapping spans of all geos with the tag, this one
                // included. Without a stored state it is (0, 0).
                val graphStartTime = geoState?.let { state ->
                    val currentTime = System.currentTimeMillis()

                    // geoState : at time / left time
                    var timeIn: Long = parseTime(state.geoAtTime)
                    var timeOut: Long = parseTime(state.geoLeftTime)
                    // A missing left time, or one earlier than the at time, means the geo is still
                    // inside, so the span runs to now.
                    if (0L == timeOut || timeOut < timeIn) timeOut = currentTime

                    tagStates?.let { itList ->
                        val tmpTagList = ArrayList<Pair<Long, Long>>()
                        // geoTagState
                        itList.forEach outer@{ stateItem: PP3GGeoStateDBEntity ->
                            // 自GeoIDを除外しない
                            val tagTimeIn: Long = parseTime(stateItem.geoAtTime)
                            // Tag geos that have never entered (at time 0) are not merged.
                            if (0L == tagTimeIn) return@outer

                            var tagTimeOut: Long = parseTime(stateItem.geoLeftTime)
                            if (0L == tagTimeOut || tagTimeOut < tagTimeIn) tagTimeOut = currentTime
                            tmpTagList.add(Pair(tagTimeIn, tagTimeOut))
                        }

                        // tmpTagListをIN.OUT単位で重なり期間結合を行う
                        var tmpChanged = true
                        // Repeats until a full pass changes nothing. Example: this geo in at 10:00
                        // and still in at 10:30; another geo in 09:50 and out 10:05 overlaps, so
                        // the start moves to 09:50 and the end stays 10:30.
                        while (tmpChanged) {
                            tmpChanged = false
                            for (tmpPair in tmpTagList) {
                                val tmpIn: Long = tmpPair.first
                                val tmpOut: Long = tmpPair.second
                                if (tmpIn == timeIn) {
                                    if (timeOut >= tmpOut) continue
                                    timeOut = tmpOut
                                    tmpChanged = true
                                } else if (tmpIn < timeIn) {
                                    if (timeIn >= tmpOut) continue
                                    if (timeOut < tmpOut) timeOut = tmpOut
                                    timeIn = tmpIn
                                    tmpChanged = true
                                } else if ((tmpIn < timeOut) && (timeOut < tmpOut)) {
                                    timeOut = tmpOut
                                    tmpChanged = true
                                }
                            }
                        }
                    }

                    Pair(timeIn, timeOut)
                } ?: Pair(0L, 0L)

                run {
                    val graphStartText: String? = try {
                        val date = Date(graphStartTime.first)
                        // 出力用時刻formatter
                        val sdfTmp = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                        sdfTmp.format(date)
                    } catch (e: Exception) {
                        e.message
                        null
                    }

                    // AT leaves eventTimeMs at 0; LEFT and INSIDE measure from the merged span
                    // start to this geo's left or inside time.
                    var eventTimeMs = 0L
                    val tagEventTimeText: String? = when (recordedEvent) {
                        PPGEOEvent.AT -> {
                            geoState?.geoAtTime
                        }
                        PPGEOEvent.LEFT -> {
                            val leftTimeText = geoState?.geoLeftTime
                            eventTimeMs = parseTime(leftTimeText) - parseTime(graphStartText)
                            geoState?.geoLeftTime
                        }
                        PPGEOEvent.INSIDE -> {
                            val insideTimeText = geoState?.geoInsideTime
                            eventTimeMs = parseTime(insideTimeText) - parseTime(graphStartText)
                            geoState?.geoInsideTime
                        }
                        PPGEOEvent.NONE -> {
                            // 元のイベントの時刻を使用する
                            val noneTimeText = when (event) {
                                PPGEOEvent.LEFT -> geoState?.geoLeftTime
                                else -> geoState?.geoAtTime
                            }
                            // NONE uses the original event's time (left for LEFT, at for any
                            // other) minus the span start in milliseconds.
                            eventTimeMs = parseTime(noneTimeText) - graphStartTime.first
                            noneTimeText
                        }
                        else -> {
                            null
                        }
                    }

                    // at_time
                    val tagAtDate: Date? = try {
                        // Both dates are parsed back from text, so they carry millisecond
                        // precision in UTC; empty or unparseable text gives null.
                        if (false == TextUtils.isEmpty(graphStartText)) {
                            val sdfTmp = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                            sdfTmp.parse(
                                graphStartText!!
                            )
                        } else {
                            null
                        }
                    } catch (pe: ParseException) {
                        null
                    }

                    // event_time
                    val tagEventDate: Date? = try {
                        if (false == TextUtils.isEmpty(tagEventTimeText)) {
                            val sdfTmp = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                            sdfTmp.parse(
                                tagEventTimeText!!
                            )
                        } else {
                            null
                        }
                    } catch (pe: ParseException) {
                        null
                    }

                    add(
                        PPGEOResult.PPGEOTagResult(
                            geoTagId,
                            tagName,
                            recordedEvent,
                            eventTimeMs,
                            tagAtDate,
                            tagEventDate
                        )
                    )
                }

                tagIndex++
            }
        }

        run {
            // At geo level, LEFT and INSIDE measure from this geo's own at time, not from the tag
            // span; any other event gives 0, as does a missing state.
            val eventTimeMs = geoState?.let { state ->
                when (event) {
                    PPGEOEvent.LEFT -> {
                        parseTime(state.geoLeftTime) - parseTime(state.geoAtTime)
                    }

                    PPGEOEvent.INSIDE -> {
                        parseTime(state.geoInsideTime) - parseTime(state.geoAtTime)
                    }

                    else -> 0L
                }
            } ?: 0L

            val eventTime = GeoDateUtils.parseDate(
                geoState?.geoAtTime
            )
            val atTimeText: String? = when (event) {
                PPGEOEvent.AT -> geoState?.geoAtTime
                PPGEOEvent.LEFT -> geoState?.geoLeftTime
                PPGEOEvent.INSIDE -> geoState?.geoInsideTime
                else -> null
            }

            val atTime = when (event) {
                PPGEOEvent.AT, PPGEOEvent.LEFT, PPGEOEvent.INSIDE -> {
                    GeoDateUtils.parseDate(atTimeText)
                }

                else -> null
            }

            // geoType is matched against the enum values; anything else is UNKNOWN.
            val geoKind = when (geoData.geoType) {
                PPGEOKind.POLYGON.value -> PPGEOKind.POLYGON
                PPGEOKind.CIRCLE.value -> PPGEOKind.CIRCLE
                else -> PPGEOKind.UNKNOWN
            }

            // Non-circle geos report a 0.0 centre and a 0 radius.
            val geoLocation = PPGEOResult.PPGEOLocation(
                geoData.circleGeometry?.latitude ?: 0.0,
                geoData.circleGeometry?.longitude ?: 0.0
            )

            val radius = (geoData.circleGeometry?.radius ?: 0).toDouble()

            val polyPoints = ArrayList<PPGEOResult.PPGEOLocation>()
            geoData.polygonGeometry?.forEach {
                polyPoints.add(PPGEOResult.PPGEOLocation(it.latitude, it.longitude))
            }

            return PPGEOResult(
                geoData.geoId,
                geoData.geoName,
                event,
                eventTimeMs,
                eventTime,
                atTime,
                geoKind,
                geoLocation,
                radius,
                polyPoints,
                tagResults
            )
        }
    }

    /**
     * Returns 0 for null, unparseable or failing text; callers treat 0 as "no time recorded".
     */
    private fun parseTime(
        timeStr: String?
    ): Long {
        return if (timeStr == null) {
            0L
        } else {
            try {
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val date: Date? = sdf.parse(timeStr)
                date?.time ?: 0L
            } catch (e: Exception) {
                e.message
                0L
            }
        }
    }

    /**
     * geoイベント結果処理
     * ＜処理概要＞
     * 当該Geoイベントの実行結果データの継続フラグをチェックし、
     * 実行結果を元に通知イベントを発火する。
     *
     * @param geoEventResultData geoイベントBroadcastの実行結果データ
     */
    private fun handleGeoEventResult(geoEventResultData: Bundle?) {
        // Does nothing without a reply bundle; any exception inside is swallowed, so a bad reply
        // just drops the notices.
        val thread = Thread.currentThread()
        thread.name
        if (null == geoEventResultData) {
            return
        }
        try {
            val geoResult: PPGEOResult? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geoEventResultData.getSerializable(
                    "intent_key_geo_result",
                    PPGEOResult::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                geoEventResultData.getSerializable("intent_key_geo_result") as PPGEOResult
            }
            // -1 when the broadcast carried no push id, so INSIDE mappings then match only a
            // mapping with id -1.
            val insidePushId = geoEventResultData.getInt(
                "intent_key_inside_push_id",
                -1
            )
            // Defaults to true, so notices fire unless a receiver explicitly cleared the flag.
            val continueFlag = geoEventResultData.getBoolean(
                "intent_key_event_continue_flag",
                true
            )

            PPSDKManager.sharedManager(sdkContext.applicationContext)

            val geoId = geoResult!!.geoId

            // Logging and notice lookup go through the controller's contexts rather than this
            // manager's own.
            val controllerSdkContext = PP3GGeoController.getController().mSdkContext
            val controllerGeoContext = controllerSdkContext?.geoContext as PP3GGeoContextIF

            // ジオログ
            controllerGeoContext.geoLogGenerator.generateGeoLog(geoResult, continueFlag)

            if (continueFlag) {
                // 施策処理を行う
                for (tag in geoResult.geoTags) {
                    val targetId = tag.geoTagId
                    tag.geoTagEvent.value

                    // ジオタグイベントからトリガーイベント型へ変換
                    val targetEvent: PP3CLibraryRelayDataEntity.TriggerEventType = when (tag.geoTagEvent) {
                        // NONE and other tag events are skipped; only AT, LEFT and INSIDE lead to
                        // notices.
                        PPGEOEvent.AT -> PP3CLibraryRelayDataEntity.TriggerEventType.at
                        PPGEOEvent.LEFT -> PP3CLibraryRelayDataEntity.TriggerEventType.left
                        PPGEOEvent.INSIDE -> PP3CLibraryRelayDataEntity.TriggerEventType.inside
                        else -> continue
                    }
                    val noticeMapData = controllerGeoContext.geoDBAccessor.getGeoTagDataAndNoticeDataListByGeoTagId(targetId)
                    noticeMapData?.forEach { itMapData ->
                        itMapData.noticeID
                        itMapData.event
                        if (itMapData.event == tag.geoTagEvent.value) {
                            // insideイベントにおいては、結果のpush指定とmapDBのpush指定が一致
                            val matchFlag = if (PPGEOEvent.INSIDE == tag.geoTagEvent) {
                                // For INSIDE, a mapping fires only when its push id equals the one
                                // in the reply; a null mapping push id never matches.
                                val mapInsidePushId = itMapData.insidePushID
                                (null != mapInsidePushId && insidePushId == mapInsidePushId.toInt())
                            } else {
                                true
                            }
                            itMapData.insidePushID
                            if (matchFlag) {
                                itMapData.noticeID
                                val relayData = PP3CLibraryRelayDataEntity()
                                relayData.noticeDataEntity = PP3CLibraryRelayDataEntity.NoticeDataEntity(
                                    itMapData.noticeID,
                                    PP3CLibraryRelayDataEntity.EventType.geo,
                                    geoId,
                                    targetId,
                                    targetEvent,
                                )
                                controllerSdkContext!!.detectNoticeManager.triggerEvent(
                                    PP3CLibraryRelayDataEntity.EventType.notice,
                                    relayData,
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * ジオイベントBroadcast送出及び結果確認
     * ＜処理概要＞
     * Geo検知結果を付与したBroadcastを送出し、
     * そのBroadcastの実行結果をBundleとして受け取る。
     *
     * @param geoResult geo検知結果
     */
    private fun sendGeoEventBroadcast(geoResult: PPGEOResult, insidePushID: Int?): Bundle? {
        // Sends the result as an ordered broadcast limited to this app's package and blocks until
        // the final receiver's reply arrives. It returns that receiver's extras, which may be
        // null.
        val thread = Thread.currentThread()
        thread.name
        val geoEventReceiver = ContinueFlagReceiver(sdkContext)

        // Event Send
        val intent = Intent().apply {
            action = "jp.evvetro.android.geo.event"
            putExtra("intent_key_geo_result", geoResult)
            if (null != insidePushID) {
                putExtra("intent_key_inside_push_id", insidePushID)
            }
            setPackage(sdkContext.applicationContext.packageName)
        }
        val waitHandlerThread = HandlerThread("PPSDK3G:PP3GGeoDetectManager_GeoEventCheckWait")
        waitHandlerThread.start()
        val waitHandler = Handler(waitHandlerThread.looper)
        // ContinueFlagReceiver runs last, on a dedicated handler thread. The calling thread then
        // waits on its latch, which can't be released by a handler on the thread that is waiting.
        sdkContext.applicationContext.sendOrderedBroadcast(
            intent,
            null,
            geoEventReceiver,
            waitHandler,
            Activity.RESULT_OK,
            null,
            null
        )

        // 結果受信まで待機
        geoEventReceiver.latch.await()
        // The helper thread is stopped only after the reply is in.
        waitHandlerThread.quit()

        // reply
        return geoEventReceiver.intentExtras
    }

    /**
     * Geofenceの遷移種別をステータスに変換
     *
     * @param geofencingEvent GeofencingEvent
     */
    private fun getGeofenceTransition(geofencingEvent: GeofencingEvent): ContainmentResult {
        // Only enter and exit transitions are mapped; dwell or any other value gives UNKNOWN.
        val transition = geofencingEvent.geofenceTransition
        return if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            ContainmentResult.IN
        } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            ContainmentResult.OUT
        } else {
            ContainmentResult.UNKNOWN
        }
    }

    /**
     * 地域リスト削除メソッド
     *
     * 登録済みのGeofenceを全て消去し、検知対象を削除済みとする
     */
    private fun clearGeofences() {
        // Removes every fence registered through the shared PendingIntent. On success it stamps
        // REMOVE on all cached targets, empties the lists, and drops the saved registration so the
        // next update registers from scratch.
        val thread = Thread.currentThread()
        thread.name

        try {
            val geofencingClient =
                LocationServices.getGeofencingClient(sdkContext.applicationContext)

            // reqest to remove
            val intent = Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
                action = "jp.pp.geofence.detect"
            }
            // Same context, request code, Intent action and component as in addGeofences2, so this
            // resolves to the PendingIntent the fences were added with.
            val pendingIntent = PendingIntent.getBroadcast(
                sdkContext.applicationContext,
                -1666,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            val removeTask = geofencingClient.removeGeofences(pendingIntent)
            // Waits with no timeout, blocking the geo thread until Play services answers.
            Tasks.await(removeTask)

            if (true == removeTask.isSuccessful) {
                val service: Thread = Thread.currentThread()
                service.name
                // Restores the lists first, so targets saved before a restart are also stamped
                // REMOVE.
                if (null == currentDetectLists) {
                    restoreDetectLists()
                }
                val now = System.currentTimeMillis()

                currentDetectLists?.let { copyitems: Pair<ArrayList<GeoDetectDataEntity>, ArrayList<GeoDetectDataEntity>> ->
                    // 地域
                    for (item in copyitems.first) {
                        updateGeoStateRecord(item.geoId, ContainmentResult.REMOVE, now)
                    }
                    // ポリゴン地域
                    for (item in copyitems.second) {
                        updateGeoStateRecord(item.geoId, ContainmentResult.REMOVE, now)
                    }
                }

                // 現在の状態は空になった
                currentDetectLists = Pair<ArrayList<GeoDetectDataEntity>, ArrayList<GeoDetectDataEntity>>(
                    ArrayList<GeoDetectDataEntity>(),
                    ArrayList<GeoDetectDataEntity>()
                )
                // The mesh list and last update location are kept. The lists are already non-null
                // and empty, so updateGeo won't restore from them.
                geoPreference.edit().remove("registered_circle_info_list")
                    .apply()
                geoPreference.edit().remove("registered_circle_location_info")
                    .apply()
                geoPreference.edit().remove("registered_circle_geo_resource_update_time")
                    .apply()
                geoPreference.edit().remove("registered_circle_time")
                    .apply()
                return
            }
            val exception = removeTask.exception
            exception?.localizedMessage
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 地域リスト追加メソッド
     *
     * 新規地域リストをセットする
     */
    private fun addGeofences2(geofencingList: ArrayList<Geofence>): Boolean {
        // Returns true only when the add task succeeded within 5000 ms; an empty list counts as
        // success without calling the API.
        var result = false
        if (true == geofencingList.isEmpty()) {
            // リストが空の場合はtrueを返す
            return true
        }

        try {
            val geofencingClient =
                LocationServices.getGeofencingClient(sdkContext.applicationContext)

            val geofencingRequest = GeofencingRequest.Builder().apply {
                // INITIAL_TRIGGER_ENTER asks for an enter event right away for any fence the
                // device is already inside.
                setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                addGeofences(geofencingList)
            }.build()

            val intent = Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
                action = "jp.pp.geofence.detect"
            }
            val geofencePendingIntent = PendingIntent.getBroadcast(
                sdkContext.applicationContext,
                -1666,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )

            val resultAddGeofens =
                geofencingClient.addGeofences(geofencingRequest, geofencePendingIntent)
            // A timeout or failure throws; it is caught, and the method returns false.
            Tasks.await(resultAddGeofens, 5000L, TimeUnit.MILLISECONDS)

            result = resultAddGeofens.isSuccessful
            if (!result) {
                val exception = resultAddGeofens.exception
                exception?.localizedMessage
            }
        } catch (e: Exception) {
            e.message
        }

        return result
    }

    /**
     * 地域削除処理
     *
     * 指定したリクエストIDのGeofenceを消去する
     */
    private fun removeGeofences2(removeList: ArrayList<String>): Boolean {
        // Removes fences by request id. Like addGeofences2, it returns true on an empty list and
        // false on failure or after 5000 ms.
        if (true == removeList.isEmpty()) {
            return true
        }

        var result = false
        try {
            val geofencingClient =
                LocationServices.getGeofencingClient(sdkContext.applicationContext)
            val removeTask = geofencingClient.removeGeofences(removeList)
            Tasks.await(removeTask, 5000L, TimeUnit.MILLISECONDS)

            result = removeTask.isSuccessful
            if (!result) {
                val exception = removeTask.exception
                exception?.localizedMessage
            }
        } catch (e: Exception) {
            e.message
        }

        return result
    }

    /**
     * 更新用ステータス(polygon)確認
     * ＜処理概要＞
     * 位置情報の緯度、経度とPolygon地域より
     * in/out判定を行う。
     */
    private fun checkPolygonStates(
        location: Location,
        polyList: ArrayList<GeoDetectDataEntity>
    ) {
        // Reads the stored states once for all polygons, then dispatches each one's containment
        // result.
        if (0 == polyList.size) {
            return
        }

        val stateList = run {
            val geoIDList = ArrayList<Int>()
            polyList.forEach { itData: GeoDetectDataEntity ->
                geoIDList.add(itData.geoId)
            }
            geoContext.geoDBAccessor.getGeoStateDataListByGeoIDList(geoIDList)
        }

        polyList.forEach { itData: GeoDetectDataEntity ->
            var eventType: ContainmentResult = ContainmentResult.UNKNOWN

            // A geo without polygon geometry stays UNKNOWN and never produces an event.
            itData.polygonGeometry?.let { polygon ->
                eventType = GeoDetectHelper.checkPolygonContainment(location, polygon)
            }

            dispatchGeoEventIfChanged(itData, eventType, stateList, System.currentTimeMillis())
        }
    }

    /**
     * 更新用ステータス(中心点・半径：Circle)確認
     * ＜処理概要＞
     * 位置情報の緯度、経度とCircle地域より
     * in/out判定を行う。
     */
    private fun checkCircleStates(
        location: Location,
        locList: ArrayList<GeoDetectDataEntity>
    ) {

        // Same rule as the inside-push check: inside the radius is IN, and beyond the margin is
        // OUT.
        if (0 == locList.size) {
            return
        }

        val stateList = run {
            val geoIDList = ArrayList<Int>()
            locList.forEach { itData: GeoDetectDataEntity ->
                geoIDList.add(itData.geoId)
            }
            geoContext.geoDBAccessor.getGeoStateDataListByGeoIDList(geoIDList)
        }

        locList.forEach { itData: GeoDetectDataEntity ->
            var eventType: ContainmentResult = ContainmentResult.UNKNOWN

            itData.circleGeometry?.let { circle ->
                val results = FloatArray(1)
                Location.distanceBetween(
                    location.latitude,
                    location.longitude,
                    circle.latitude,
                    circle.longitude,
                    results
                )

                // Example with radius 3000 and accuracy 50: offset min(1500, 1000) = 1000, so OUT
                // needs more than 1050 m beyond the edge. Anything from the edge up to 1050 m
                // stays UNKNOWN and sends nothing.
                val distance = results[0] - circle.radius
                val offset = min(circle.radius * 0.5, 1000.0)
                val accuracy = location.accuracy
                if (distance <= 0F) {
                    eventType = ContainmentResult.IN
                } else if (distance > accuracy + offset) {
                    eventType = ContainmentResult.OUT
                }
            }

            dispatchGeoEventIfChanged(itData, eventType, stateList, System.currentTimeMillis())
        }
    }

    private fun dispatchGeoEventIfChanged(
        itData: GeoDetectDataEntity,
        eventType: ContainmentResult,
        stateList: List<PP3GGeoStateDBEntity>?,
        now: Long
    ) {

        // Decides whether the result is a real change. Without a stored record, only IN fires.
        // With a record, IN fires when the stored state differs from IN's value, and OUT fires
        // only when the stored state is "in".
        val aEventFlag = run {
            val insideFlag = (ContainmentResult.IN == eventType)
            if (stateList == null) {
                insideFlag
            } else {
                val stateItem = stateList.firstOrNull { it.geoID == itData.geoId }
                if (stateItem == null) {
                    insideFlag
                } else {
                    stateItem.geoState
                    when (eventType) {
                        ContainmentResult.IN -> eventType.value != stateItem.geoState
                        // Example: stored "out" and OUT gives no event; stored "in" and OUT gives
                        // LEFT.
                        ContainmentResult.OUT -> "in" == stateItem.geoState
                        else -> false
                    }
                }
            }
        }

        if (aEventFlag) {
            // IN becomes AT and OUT becomes LEFT; any other result returns here.
            val geoEvent = when (eventType) {
                ContainmentResult.IN -> PPGEOEvent.AT
                ContainmentResult.OUT -> PPGEOEvent.LEFT
                else -> null
            } ?: return

            // The state is saved before the result is built, so buildGeoResult reads the new
            // times.
            updateGeoStateRecord(itData.geoId, eventType, now)

            val geoResult = buildGeoResult(itData, geoEvent)
            val result = sendGeoEventBroadcast(geoResult, null)
            handleGeoEventResult(result)
        }
    }

    /**
     * 保存済みのメッシュコードと前回更新位置から検知対象リストを復元する
     */
    private fun restoreDetectLists(): Boolean {
        // Returns true only when both the mesh list and the last update location were saved. In
        // every case currentDetectLists ends non-null.
        var result = false

        // Starts from two empty lists, so a failed restore still leaves a usable, empty baseline.
        currentDetectLists = Pair<ArrayList<GeoDetectDataEntity>, ArrayList<GeoDetectDataEntity>>(
            ArrayList<GeoDetectDataEntity>(),
            ArrayList<GeoDetectDataEntity>()
        )

        val mList: ArrayList<String> = ArrayList<String>()

        val meshListStr: String? = geoPreference.getString("registered_mesh_code_list", null)

        // Without a saved mesh list the location is not read, and the lists stay empty.
        if (meshListStr != null) {
            val geoMesh = JSONArray(meshListStr)
            val meshCount = geoMesh.length()
            for (i in 0 until meshCount) {
                val meshCode = geoMesh.getString(i)
                mList.add(meshCode)
            }

            // 最終更新地点情報の復元
            JSONObject()
            val strLocation: String? = geoPreference.getString("update_geo_location_info", null)

            if (strLocation != null) {
                // JSON変換
                val oldLocation = JSONObject(strLocation)
                val oldLatitude: Double = oldLocation.optDouble("lat")
                val oldLongitude: Double = oldLocation.optDouble("lon")

                // 対象となるメッシュリストのジオリストを再取得
                val dbAccess: PP3GGeoDBAccessorIF = geoContext.geoDBAccessor
                currentDetectLists = GeoDetectHelper.findNearbyCircleGeos(
                    dbAccess, mList, oldLatitude, oldLongitude
                )
                // The targets are looked up again from the database, so they reflect the current
                // resources around the saved position.
                result = true
            }
        }

        return result
    }

    private fun saveGeoPreference(
        keyName: String,
        value: Any?
    ) {
        // Only Int, String and Long are stored; null or any other type is ignored without writing.
        val editor: SharedPreferences.Editor = when (value) {
            is Int -> geoPreference.edit().putInt(keyName, value)
            is String -> geoPreference.edit().putString(keyName, value)
            is Long -> geoPreference.edit().putLong(keyName, value)
            else -> return
        }

        editor.apply()
    }

    /**
     * Requests periodic updates delivered by broadcast to PP3GGeoEventReceiver. Nothing happens
     * without both a client and a request.
     */
    private fun startLocationUpdates() {
        val thread = Thread.currentThread()
        thread.name

        val client = fusedLocationClient ?: return
        val request = locationRequest ?: return
        // Marked active before the task completes; a failure later sets locationRequestFailed, so
        // the next refresh retries.
        locationIntervalMillis = 300000L
        locationRequestFailed = false

        val intent = Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
            action = "jp.pp.geofence.location.changed"
            setPackage(sdkContext.applicationContext.packageName)
        }
        // Request code -1555 and the location-changed action keep this PendingIntent apart from
        // the geofence one (-1666).
        val pendingIntent = PendingIntent.getBroadcast(
            sdkContext.applicationContext,
            -1555,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // The result is only seen in the completion listener; the caller doesn't wait.
        val task = client.requestLocationUpdates(request, pendingIntent)
        task.addOnCompleteListener { onLocationRequestComplete(this, it) }
    }

    private fun stopLocationUpdates() {
        val thread = Thread.currentThread()
        thread.name

        // Builds the same PendingIntent as startLocationUpdates, so the removal matches that
        // request. The fields are cleared only when the removal succeeds.
        val client = fusedLocationClient ?: return
        val intent = Intent(sdkContext.applicationContext, PP3GGeoEventReceiver::class.java).apply {
            action = "jp.pp.geofence.location.changed"
            setPackage(sdkContext.applicationContext.packageName)
        }
        val pendingIntent = PendingIntent.getBroadcast(
            sdkContext.applicationContext,
            -1555,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // The removal result is handled asynchronously by onLocationRemoveComplete.
        val task = client.removeLocationUpdates(pendingIntent)
        task?.addOnCompleteListener { onLocationRemoveComplete(this, it) }
    }
}
