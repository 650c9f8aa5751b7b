/*
 * Turns stored geo records into detection entities and runs the geometric tests on them.
 * findNearbyCircleGeos loads the records for a mesh list, parses them with parseGeoDataList, and
 * splits them into circles ordered by distance to their edge and all other types.
 * checkPolygonContainment decides whether a location lies inside a polygon by using latitude and
 * longitude as flat coordinates. The object keeps no state between calls.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import android.location.Location
import java.util.ArrayList
import java.util.HashMap
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import org.json.JSONObject

/**
 * ジオ検知判定 Helperクラス
 *
 */
internal object GeoDetectHelper {

    /**
     * メッシュに紐付くジオを取得し、円ジオ(外周までの距離順)とそれ以外のジオに分ける
     */
    fun findNearbyCircleGeos(
        geoDBAccessor: PP3GGeoDBAccessorIF,
        meshList: ArrayList<String>,
        latitude: Double,
        longitude: Double
    ): Pair<ArrayList<GeoDetectDataEntity>, ArrayList<GeoDetectDataEntity>> {
        val geoDataList = geoDBAccessor.getGeoDataListByMeshList(meshList, null, null)
        // A null or empty result from the accessor ends in the empty pair at the bottom.
        if (geoDataList != null && geoDataList.size > 0) {
            val geoDetectList = parseGeoDataList(geoDataList)
            if (geoDetectList.size > 0) {
                val circleList = ArrayList<GeoDetectDataEntity>()
                val otherList = ArrayList<GeoDetectDataEntity>()
                val distanceMap = HashMap<GeoDetectDataEntity, Float>()
                for (geoDetectData in geoDetectList) {
                    // Non-circle geos, polygons included, go to the second list unsorted and in
                    // parse order.
                    if ("circle" != geoDetectData.geoType) {
                        otherList.add(geoDetectData)
                        continue
                    }
                    val circle = geoDetectData.circleGeometry
                    // A circle-typed geo whose geometry failed to build is left out of both lists.
                    if (circle != null) {
                        // 円の外周までの距離
                        val results = FloatArray(1)
                        Location.distanceBetween(latitude, longitude, circle.latitude, circle.longitude, results)
                        // Signed distance to the edge: a center 100 m away with radius 30 gives
                        // 70, and a point inside gives a negative value, so geos that contain the
                        // location sort first.
                        distanceMap[geoDetectData] = results[0] - circle.radius
                    }
                }
                for ((geo, distance) in distanceMap) {
                    geo.toString()
                    distance.toFloat()
                }
                // 外周までの距離でソート
                for ((geo, distance) in distanceMap.toList().sortedWith(compareBy { it.second }).toMap()) {
                    geo.toString()
                    distance.toFloat()
                    circleList.add(geo)
                }
                return circleList to otherList
            }
        }
        return Pair(ArrayList(), ArrayList())
    }

    /**
     * 現在地がポリゴンの内側か外側かを判定する
     */
    fun checkPolygonContainment(location: Location, polygonInfoList: ArrayList<PolygonPoint>): GeoDetectState {
        // 始点を末尾に追加して閉じたポリゴンにする
        val pointList = ArrayList<PolygonPoint>()
        pointList.addAll(polygonInfoList)
        // Repeating the first vertex closes the ring so the last edge is tested too; an empty
        // input list throws here.
        pointList.add(polygonInfoList[0])
        polygonInfoList.toString()
        pointList.toString()

        // 巻き数アルゴリズムで内外判定
        var windingNumber = 0
        var index = 0
        // Longitude plays the role of the vertical axis: an edge that crosses the point's
        // longitude going up, with the point on its left (cross product above zero), adds one; one
        // crossing going down with the point on its right subtracts one.
        while (index < pointList.size - 1) {
            val start = pointList[index]
            index++
            val end = pointList[index]
            // The half-open test (start <= point < end) keeps a vertex lying exactly on the
            // point's longitude from being counted twice for two edges.
            if (start.longitude <= location.longitude) {
                if (end.longitude > location.longitude) {
                    if ((location.longitude - start.longitude) * (end.latitude - start.latitude) -
                        (end.longitude - start.longitude) * (location.latitude - start.latitude) > 0.0
                    ) {
                        windingNumber++
                    }
                }
                continue
            }
            if (end.longitude <= location.longitude) {
                if ((location.longitude - start.longitude) * (end.latitude - start.latitude) -
                    (end.longitude - start.longitude) * (location.latitude - start.latitude) < 0.0
                ) {
                    windingNumber--
                }
            }
        }
        // Any nonzero winding number counts as inside; a point exactly on an edge gives a zero
        // cross product and is not counted by that edge.
        if (windingNumber != 0) {
            return GeoDetectState.IN
        }
        return GeoDetectState.OUT
    }

    /**
     * DBのジオデータを検出ジオデータに変換する(ジオIDの重複は除外)
     */
    fun parseGeoDataList(geoDBDataList: ArrayList<PP3GGeoDataDBEntity>): ArrayList<GeoDetectDataEntity> {
        geoDBDataList.size
        val geoDetectList = ArrayList<GeoDetectDataEntity>()
        val geoIdList = ArrayList<Int>()
        for (geoDBData in geoDBDataList) {
            try {
                // Any missing "geometry", "center", "circle" or "points" key, or invalid JSON,
                // throws and drops only this record.
                val geoJson = JSONObject(geoDBData.geoData)
                // optInt falls back to 0, so records without an id all share id 0 and only the
                // first of them is kept.
                val geoId = geoJson.optInt("id")
                val geoName = geoJson.optString("name")
                val geoType = geoJson.optString("type")
                val geoTags = geoJson.optJSONArray("geoarea_tags")
                val geometry = geoJson.getJSONObject("geometry")
                var circleGeometry: GeoCircle? = null
                var polygonGeometry: ArrayList<PolygonPoint>? = null
                if (geoType == "circle") {
                    val center = geometry.getJSONObject("center")
                    val lat = center.optDouble("lat")
                    val lon = center.optDouble("lon")
                    // The radius is read as an integer from the "circle" key of the geometry.
                    val radius = geometry.getInt("circle")
                    circleGeometry = GeoCircle(lat, lon, radius)
                } else if (geoType == "polygon") {
                    val points = geometry.getJSONArray("points")
                    polygonGeometry = ArrayList()
                    for (i in 0 until points.length()) {
                        val point = points.getJSONObject(i)
                        val idx = point.optInt("idx")
                        val lat = point.optDouble("lat")
                        val lon = point.optDouble("lon")
                        polygonGeometry.add(PolygonPoint(lat, lon, idx))
                    }
                    if (polygonGeometry.size > 1) {
                        // Points are put in "idx" order, which is the vertex order
                        // checkPolygonContainment walks.
                        polygonGeometry.sortWith(compareBy { it.index })
                    }
                }
                val geoDetectData = GeoDetectDataEntity(geoId, geoName, geoType, geoTags, circleGeometry, polygonGeometry)
                // The first record with a given id wins; a record that failed to parse never adds
                // its id, so a later one with that id can still be kept.
                if (!geoIdList.contains(geoId)) {
                    geoDetectList.add(geoDetectData)
                }
                geoIdList.add(geoId)
            } catch (e: Exception) {
                e.message
            }
        }
        geoDetectList.size
        return geoDetectList
    }
}
