package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * DBEntity Classs -
 * @property geoID Geo地点ID
 * @property geoData Geo地点情報[Json]
 * @property created 登録日時
 */
class PP3GGeoDataDBEntity {

    var geoID = 0
    /**
     * Defaults to empty, not null; only created may stay null.
     */
    var geoData : String = ""
    var created : String? = null

}
