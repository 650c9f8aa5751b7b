/*
 * Runs a geo check-in: it gathers several fresh high-accuracy fixes, keeps the best one, passes it
 * to every registered callback, then searches the stored geo areas in the fix's mesh cell and
 * returns the circles and polygons that contain it. checkIn drives the flow through
 * findBestLocation, the callbacks in geoLocationUpdateCallbackList, and searchCheckInGeos, which
 * pages through the database and hands matches to buildCheckInGeos. Its last step posts
 * updateGeoFromLocation to the geo thread. fusedLocationClient is shared with cancelCheckIn, which
 * clears it to stop the fix loop. isCheckInAvailable is a separate precondition check that returns
 * the first failing code in a fixed order, or "0".
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import jp.co.evvetro.ppsdk.geo.l2.geodetect.GeoDetectState as ContainmentResult
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import jp.co.evvetro.ppsdk.core.PPCheckInGeo
import jp.co.evvetro.ppsdk.core.PPCheckInGeoKind
import jp.co.evvetro.ppsdk.core.PPCheckInGeoLocation
import jp.co.evvetro.ppsdk.core.PPCheckInGeoState
import jp.co.evvetro.ppsdk.core.PPCheckInGeoTag
import jp.co.evvetro.ppsdk.core.PPCheckInResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInAvailableResult
import jp.co.evvetro.ppsdk.core.interfaces.PP3CCheckInIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.MeshCode
import kotlin.math.min
import kotlinx.coroutines.delay
import org.json.JSONArray

/**
 * ジオチェックイン検出クラス
 */
class CheckInGeoDetector(
    private val sdkContext: PP3CSDKContextIF,
    private val geoContext: PP3GGeoContextIF,
    private val geoLocationUpdateCallbackList: HashMap<String, (Location) -> Boolean?>
) : PP3CCheckInIF {
    
    /**
     * Exposed as a plain field. findBestLocation assigns it at the start of every call, and
     * cancelCheckIn sets it to null; if a retry finds it null, findBestLocation returns null and
     * checkIn reports "1043".
     */
    @JvmField
    var fusedLocationClient: FusedLocationProviderClient? = null
    
    /**
     * ベストロケーションを取得
     */
    private suspend fun findBestLocation(requiredCount: Int): Location? {
        // CHECKSTYLE:OFF MagicNumber - timeout and delay intervals
        try {
            // OS統合位置情報取得機能を使用してrequiredCount回位置情報を取得
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(sdkContext.applicationContext)
            // Holds only the fixes that passed the timestamp window.
            val locations = mutableListOf<Location>()
            
            // count rises only when a fix is accepted. Timeouts, unsuccessful tasks and fixes
            // outside the window are retried with no cap on attempts; any other exception leaves
            // through the outer catch.
            var count = 0
            while (count < requiredCount) {
                // The finally block waits 100 ms after every attempt, including a timeout, because
                // `continue` still runs finally.
                try {
                    // 現在地取得（キャンセル済みの場合は終了）
                    val locationTask = fusedLocationClient?.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        null
                    ) ?: return null
                    
                    // タスク完了を待つ (同期的に)
                    Tasks.await(locationTask, 5000, TimeUnit.MILLISECONDS)
                    
                    if (locationTask.isSuccessful) {
                        val location = locationTask.result
                        
                        // 現在時刻-3秒 <= ログ採取時刻 <= 現在時刻+1秒の判定
                        val currentTimeMillis = System.currentTimeMillis()
                        val locationTime = location.time
                        // Accepts fixes taken from 3 s before now to 1 s after. With now = 10,000
                        // ms, times 7,000 through 11,000 are accepted, and a cached fix from 5,000
                        // ms is rejected and retried.
                        if (currentTimeMillis - 3000 <= locationTime && locationTime <= currentTimeMillis + 1000) {
                            // 成功した場合のみリストに追加して次の位置情報取得へ
                            locations.add(location)
                            count++
                        }
                    }
                    // エラーの場合はリトライのため、count++せずに次のループへ
                } catch (e: TimeoutException) {
                    // タイムアウトの場合はリトライ
                    continue
                } finally {
                    // 0.1秒の間隔を開ける
                    delay(100)
                }
            }
            
            // Accuracyが最も良いロケーションを選択
            // Accuracyが等しい場合は新しいロケーションを使用する
            var bestLocation: Location? = null
            // Keeps the fix with the smallest accuracy radius; on a tie the later time wins. With
            // accuracies 12, 8, 8 at times 1, 2, 3: the first is taken, the second replaces it (12
            // > 8), and the third replaces that (equal accuracy, 2 < 3).
            for (location in locations) {
                if (bestLocation == null || 
                    bestLocation.accuracy > location.accuracy ||
                    (bestLocation.accuracy == location.accuracy && bestLocation.time < location.time)) {
                    bestLocation = location
                }
            }
            
            // checkIn always asks for at least 1 fix, so reaching this line after such a call
            // yields a non-null location.
            return bestLocation
            
        } catch (e: Exception) {
            // Any exception here, including one from Tasks.await, is reported as no location.
            return null
        }
        // CHECKSTYLE:ON MagicNumber
    }
    
    /**
     * チェックイン完了したLocationを用いてジオデータ更新
     */
    private fun updateGeoFromLocation(sdkContext: CheckInGeoDetector, location: Location) {
        // checkIn passes the detector itself as sdkContext, which shadows the constructor property
        // inside this method. Failures are swallowed so the posted runnable never throws on the
        // geo thread.
        try {
            // Context to GeoManager current location data save
            sdkContext.geoContext.geoDetectManager.updateGeo(location)
        } catch (e: Exception) {
            // 更新失敗は無視する
        }
    }
    
    /**
     * GeoDetectDataEntityリストからPPCheckInGeoリストを構築
     * 注意: 該当ジオ0ヶの場合は空のリストを返す
     *
     */
    private suspend fun buildCheckInGeos(
        timestamp: Date,
        detectedGeos: ArrayList<GeoDetectDataEntity>
    ): ArrayList<PPCheckInGeo> {

        // Output order follows detectedGeos: within each page, circles come before polygons.
        val checkInGeos = ArrayList<PPCheckInGeo>()
        for (geoData in detectedGeos) {
            // Each delay(1) is a suspension point, so long lists yield and cancellation can end
            // the loop.
            delay(1)
            
            // geotagsを取得してPPCheckInGeoTagリスト構築
            val geoTagsArray = geoData.geoTags ?: JSONArray()
            val checkInGeoTags = ArrayList<PPCheckInGeoTag>()
            
            for (i in 0 until geoTagsArray.length()) {
                // Each tag entry must be a JSON integer. Any other type throws ClassCastException,
                // and nothing in this class catches it, so it ends checkIn.
                val geoTagId: Int = geoTagsArray.get(i) as Int

                // データベースからgeoTagNameを取得
                val geoTagName = geoContext.geoDBAccessor.getGeoTagDataListByGeoTagId(geoTagId)?.geoTagName ?: ""
                // Tags and geos are always marked IN with the shared check-in timestamp, because
                // only containing geos reach this method.
                val checkInGeoTag = PPCheckInGeoTag(geoTagId, geoTagName, PPCheckInGeoState.IN, timestamp)
                checkInGeoTags.add(checkInGeoTag)
            }
            
            // geotypeに応じた形状地点リストを設定
            val geoKind = if ("circle" == geoData.geoType) PPCheckInGeoKind.CIRCLE else PPCheckInGeoKind.POLYGON
            
            // 円ジオの場合: centPoint, checkinRadFromCentPoint
            var centPoint: PPCheckInGeoLocation? = null
            // The centre and radius stay null unless circleGeometry is present, and the points
            // stay null unless polygonGeometry is present.
            var checkinRadFromCentPoint: Double? = null
            
            geoData.circleGeometry?.let { circleGeometry ->
                centPoint = PPCheckInGeoLocation(circleGeometry.latitude, circleGeometry.longitude)
                checkinRadFromCentPoint = circleGeometry.radius.toDouble()
            }
            
            // 多角形ジオの場合: checkInPoints
            var checkInPoints: ArrayList<PPCheckInGeoLocation>? = null
            
            geoData.polygonGeometry?.let { polygonGeometry ->
                checkInPoints = ArrayList<PPCheckInGeoLocation>()
                for (point in polygonGeometry) {
                    checkInPoints.add(PPCheckInGeoLocation(point.latitude, point.longitude))
                }
            }
            
            // A geo whose geometry is missing still gets an entry, with null shape fields.
            val checkInGeo = PPCheckInGeo(
                geoData.geoId,
                geoData.geoName,
                PPCheckInGeoState.IN,
                timestamp,
                geoKind,
                centPoint,
                checkinRadFromCentPoint,
                checkInPoints,
                checkInGeoTags
            )
            checkInGeos.add(checkInGeo)
        }
        
        return checkInGeos
    }
    
    /**
     * チェックイン用ジオ検索処理
     */
    private suspend fun searchCheckInGeos(
        timestamp: Date,
        checkInLocation: Location
    ): Pair<PP3CCheckInAvailableResult, PPCheckInResult> {
        // CHECKSTYLE:OFF MagicNumber - constants for pagination and geometry calculations
        // 1. MeshCode取得
        val meshLevel = sdkContext.appSettingAccessor.geoResourceMesh
        // Every containment test below uses this one best fix.
        val latitude = checkInLocation.latitude
        val longitude = checkInLocation.longitude
        
        // 現在地からPoint取得
        val meshCode = MeshCode(latitude, longitude).toCode(meshLevel)
        // Only the single mesh code of the fix's own cell is queried, at the level set by
        // geoResourceMesh.
        val meshCodeList = ArrayList<String>()
        meshCodeList.add(meshCode)
        
        // 2. ジオデータ取得ループ
        val detectedGeos = ArrayList<GeoDetectDataEntity>()
        // Paging cursor: it starts at 0, and after each full page it takes the last raw row's
        // geoID; it is sent with a page size of 100.
        var geoID = 0
        val geoLimit = 100 // チェックイン用は100件ずつ
        
        // Ends when a page parses to nothing or the raw page holds fewer or more than 100 rows.
        // With 250 rows, pages of 100, 100 and 50 are read, and the third ends the loop. With
        // exactly 200 rows, a third query returns 0 and ends it.
        while (true) {
            delay(1)
            
            // メッシュコードからジオ検索（データベースアクセス）
            val geoDataList: ArrayList<PP3GGeoDataDBEntity> = geoContext
                    .geoDBAccessor
                    .getGeoDataListByMeshList(meshCodeList, geoID, geoLimit)
                    ?: return Pair<PP3CCheckInAvailableResult, PPCheckInResult>(
                            PP3CCheckInAvailableResult(
                                    "1900", 
                                    "\u4e88\u671f\u305b\u306c\u30a8\u30e9\u30fc"),
                            PPCheckInResult(null, ArrayList<PPCheckInGeo>()))
            
            // 2a. geotypeでcircleとpolygonを事前にソート
            delay(1)
            // parsedGeos can be shorter than geoDataList; the loop-end test checks both sizes.
            val parsedGeos: ArrayList<GeoDetectDataEntity> = GeoDetectHelper.parseGeoDataList(geoDataList)
            val circleGeos = ArrayList<GeoDetectDataEntity>()
            val polygonGeos = ArrayList<GeoDetectDataEntity>()
            
            // Geos whose type is neither "circle" nor "polygon" are dropped here.
            for (geoData in parsedGeos) {
                if ("circle" == geoData.geoType) {
                    circleGeos.add(geoData)
                } else if ("polygon" == geoData.geoType) {
                    polygonGeos.add(geoData)
                }
            }
            
            // 2b. 円ジオ判定
            val validCircleGeos = ArrayList<GeoDetectDataEntity>()
            for (geoData in circleGeos) {
                // When geometry is missing the default UNKNOWN stands, so the geo is not reported.
                var containmentResult: ContainmentResult? = ContainmentResult.UNKNOWN

                geoData.circleGeometry?.let{ circleGeometry ->
                    // 円ジオの中心点位置情報を取得
                    val centerLatitude = circleGeometry.latitude
                    val centerLongitude = circleGeometry.longitude
                    val radius = circleGeometry.radius

                    // 中心点と現在地の距離を計算
                    val distancePointResults: FloatArray = floatArrayOf(1f)
                    // distanceBetween writes the distance in metres into element 0; a one-element
                    // array is enough because the bearings are not read.
                    Location.distanceBetween(latitude, longitude, centerLatitude, centerLongitude, distancePointResults)
                    // 円ジオと現在地の距離
                    val distancePoint = distancePointResults[0] - radius

                    // alpha値の計算
                    val accuracy = checkInLocation.accuracy.toDouble()
                    // distancePoint is the distance past the circle's edge, and alpha is half the
                    // radius, capped at 1000 m. With radius 200, accuracy 20 and a centre distance
                    // of 230: distancePoint = 30, alpha = 100, and 30 ≤ 120 gives UNKNOWN. At 350:
                    // 150 > 120 gives OUT.
                    val alpha = min(radius * 0.5, 1000.0)

                    // 境界内外の判定
                    if (0 >= distancePoint) {
                        // 境界内判定
                        containmentResult = ContainmentResult.IN
                    } else if (distancePoint > (accuracy + alpha)) {
                        // 境界外判定
                        containmentResult = ContainmentResult.OUT
                    } else {
                        // 境界不明判定
                        containmentResult = ContainmentResult.UNKNOWN
                    }
                }
                
                // Only IN counts, so OUT and UNKNOWN both leave the geo out of the result.
                if (ContainmentResult.IN == containmentResult) {
                    validCircleGeos.add(geoData)
                }
            }
            
            detectedGeos.addAll(validCircleGeos)
            
            // 2c. 多角形ジオ判定（既存アルゴリズム）
            val validPolygonGeos = ArrayList<GeoDetectDataEntity>()
            for (geoData in polygonGeos) {
                var containmentResult: ContainmentResult? = ContainmentResult.UNKNOWN
                
                // Polygon containment is decided entirely by GeoDetectHelper against the same fix.
                // As with circles, only IN is kept.
                geoData.polygonGeometry?.let { polygonGeometry ->
                    containmentResult = GeoDetectHelper.checkPolygonContainment(
                        checkInLocation, 
                        polygonGeometry
                    )
                }
                
                if (ContainmentResult.IN == containmentResult) {
                    validPolygonGeos.add(geoData)
                }
            }
            
            detectedGeos.addAll(validPolygonGeos)
            
            // 2d. ループ条件判定
            if (parsedGeos.size == 0 || 100 != geoDataList.size) {
                break
            }
            // The next query starts from the last raw row's geoID, not from the last parsed one.
            geoID = geoDataList.get(geoDataList.size - 1).geoID
        }
        
        // 3. checkInGeosにコンバート
        val checkInGeos = buildCheckInGeos(timestamp, detectedGeos)

        // Success is code "0" with a null message, even when no geo contains the fix.
        return Pair<PP3CCheckInAvailableResult, PPCheckInResult>(
                PP3CCheckInAvailableResult(
                        "0", null),
                PPCheckInResult(checkInLocation, checkInGeos))
        // CHECKSTYLE:ON MagicNumber
    }
    
    /**
     * チェックイン処理
     */
    override suspend fun checkIn(options: HashMap<String, String>?): Pair<PP3CCheckInAvailableResult, PPCheckInResult> {
        // CHECKSTYLE:OFF MagicNumber - timeout milliseconds and requiredCount default
        // チェックイン判定時刻を設定
        val timestamp = Date()
        
        // optionsチェック処理
        var requiredLocationCount = 3 // デフォルト値
        
        // Without options the default of 3 is used as is. With options, the value is parsed and
        // then range-checked.
        if (null != options) {
            // Validate `requiredLocationCount` when provided.
            try {
                val resultStr = options.get("requiredLocationCount")
                if (null != resultStr) {
                    // "5" gives 5. "abc" throws and keeps 3. "0" or "250" parses but fails the
                    // 1..100 check and becomes 3.
                    val result = resultStr.toInt()
                    requiredLocationCount = result
                }
            } catch (e: Exception) {
                // Fallback: leave `requiredLocationCount` at its default value.
            }
            // require 1..100, else keep default
            requiredLocationCount = if (requiredLocationCount in 1..100) requiredLocationCount else 3
        }
        
        // findBestLocation処理
        val bestLocation = findBestLocation(requiredLocationCount)
        
        // bestLocation取得できない場合
        if (bestLocation == null) {
            // No usable fix ends the check-in before callbacks or search run.
            return Pair<PP3CCheckInAvailableResult, PPCheckInResult>(
                PP3CCheckInAvailableResult(
                "1043",
                "\u6709\u52b9\u4f4d\u7f6e\u60c5\u5831\u306e\u53d6\u5f97\u304c\u3067\u304d\u306a\u3044"),
                PPCheckInResult(null, ArrayList<PPCheckInGeo>()))
        } else {
            bestLocation.toString()
        }
        
        // bestLocationが取得できたら、geoLocationCallbackを回す
        for (entry in geoLocationUpdateCallbackList.entries) {
            // Each callback receives the best fix. True and false both continue, but null aborts
            // with "1042" before any search, even after earlier callbacks have already run.
            // HashMap iteration order is not defined.
            val value = entry.value
            val flag = value.invoke(bestLocation)

            if (flag == null) {
                // 処理未成功時
                return Pair<PP3CCheckInAvailableResult, PPCheckInResult>(
                    PP3CCheckInAvailableResult(
                            "1042",
                            "\u30b8\u30aa\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u304c\u3067\u304d\u306a\u3044"),
                    PPCheckInResult(null, ArrayList<PPCheckInGeo>()))
            }
        }
        // Suspension point before the database search.
        delay(1)
        
        // 2. searchCheckInGeos()の処理
        // 2(a)現在の位置情報取得(requiredLocationCount回)は共通処理として実行済み
        
        // 2(b)searchCheckInGeos処理実行
        val searchResult = searchCheckInGeos(timestamp, bestLocation)

        // チェックイン成功 - ジオデータ更新
        Handler(geoContext.geoThread.looper).post {
            // The update runs later on the geo thread, and checkIn does not wait for it. It is
            // posted whatever searchCheckInGeos returned, including its "1900" result.
            updateGeoFromLocation(this, bestLocation)
        }

        // Returns the search result unchanged, whether success or the "1900" error pair.
        return searchResult
        // CHECKSTYLE:ON MagicNumber
    }
    
    /**
     * チェックインキャンセル
     */
    override fun cancelCheckIn() {
        // 位置情報取得停止処理
        fusedLocationClient = null
    }
    
    /**
     * チェックイン利用可否判定
     */
    override fun isCheckInAvailable(): PP3CCheckInAvailableResult {
        // CHECKSTYLE:OFF MagicNumber - error codes
        // 起動状態
        if (!sdkContext.appSettingAccessor.geoStart) {
            // Checks run in a fixed order, and the first failure returns. Later conditions are not
            // checked once one fails.
            return PP3CCheckInAvailableResult(
                    "1031",
                    "\u30b8\u30aa\u30e9\u30a4\u30d6\u30e9\u30ea\u304c\u8d77\u52d5\u3057\u3066\u3044\u306a\u3044"
            )
        }
        
        // 機能停止状態
        // コンテキストからRemoteConfigを取得して確認します。
        // 公式のConfig取得APIのみを使用します (データ変数を直接アクセスしない)。
        val remoteConfigAccessor = sdkContext.remoteConfigAccessor
        // The remote flag defaults to false when absent. `== true` also treats a null result as
        // not stopped.
        val geoStop = remoteConfigAccessor.getValue("geoarea.geoarea_stop", Boolean::class.java, false)
        if (geoStop == true) {
        
           return PP3CCheckInAvailableResult(
                   "1032",
                   "\u30b8\u30aa\u30e9\u30a4\u30d6\u30e9\u30ea\u304c\u30ea\u30e2\u30fc\u30c8\u505c\u6b62\u3057\u3066\u3044\u308b"
           )
        }
        
        // GPS状態
        if (!LocationSettings.isLocationEnabled(sdkContext.applicationContext)) {
            // Device location settings are checked before the app permissions.
            return PP3CCheckInAvailableResult(
                    "1035",
                    "\u7aef\u672b\u4f4d\u7f6e\u60c5\u5831\u304c\u30aa\u30d5\u306b\u306a\u3063\u3066\u3044\u308b"
            )
        }
        
        // 位置情報権限(ACCESS_COARSE_LOCATION)確認
        if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                sdkContext.applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )) {
            // Coarse permission is checked first, and precise permission only after coarse is
            // granted.
            return PP3CCheckInAvailableResult(
                    "1033",
                    "\u4f4d\u7f6e\u60c5\u5831\u6a29\u9650\u304c\u306a\u3044"
            )
        }
        
        // 位置情報権限(ACCESS_FINE_LOCATION)確認
        if (!LocationSettings.hasPreciseLocationPermission(sdkContext.applicationContext)) {
            return PP3CCheckInAvailableResult(
                    "1034",
                    "\u6b63\u78ba\u306a\u4f4d\u7f6e\u60c5\u5831\u6a29\u9650\u304c\u306a\u3044"
            )
        }

        // Google Play Service Check Availability
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(sdkContext.applicationContext)
        // Any status other than SUCCESS gives "1036", including ones the user could resolve.
        if (result != ConnectionResult.SUCCESS) {
            return PP3CCheckInAvailableResult(
                    "1036",
                    "GooglePlayService\u306b\u30a2\u30af\u30bb\u30b9\u3067\u304d\u306a\u3044"
            )
        }

        // Code "0" means every check above passed.
        return PP3CCheckInAvailableResult(
                "0",
                "\u8a8d\u8a3c\u306b\u6210\u529f\u3057\u307e\u3057\u305f\u3002\u30ed\u30fc\u30c9\u3057\u305f\u30e9\u30a4\u30d6\u30e9\u30ea:"
        )
        // CHECKSTYLE:ON MagicNumber
    }
}
