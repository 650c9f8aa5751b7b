/*
 * Holds one parsed geo area: its id, name, type, tags, and circle or polygon geometry depending on
 * the type.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import java.util.ArrayList
import org.json.JSONArray

/**
 * 検出ジオデータEntityクラス
 *
 */
data class GeoDetectDataEntity (
    val geoId: Int, // ジオID
    val geoName: String, // ジオ名
    val geoType: String, // ジオタイプ
    val geoTags: JSONArray?, // タグ
    val circleGeometry: GeoCircle?, // Circle用の座標情報
    val polygonGeometry: ArrayList<PolygonPoint>? // polygon用の座標情報
){
    /**
     * Because this is a data class, equals and hashCode still cover all six properties, which
     * GeoDetectHelper relies on when using instances as HashMap keys.
     */
    override fun toString(): String {
        return "PP3GGeoDetectDataEntity(geoID=${geoId}, geoName=${geoName}, geoType=${geoType}, geoTags=${geoTags}, circleGeometry=${circleGeometry}, polygonGeometry=${polygonGeometry})"
    }
}
