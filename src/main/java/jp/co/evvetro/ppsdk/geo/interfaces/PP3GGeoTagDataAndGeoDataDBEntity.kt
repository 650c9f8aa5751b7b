package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * Link row pairing one geo point ID with one tag ID.
 */
class PP3GGeoTagDataAndGeoDataDBEntity {

    // DB ID
    var id: Long = -1

    // Geo地点ID
    var geoID = 0

    // タグID
    var geoTagID = 0

    // 登録日時
    var created: String? = null

}
