package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * DBEntity Classs - ジオ関連のDBのEntityクラス
 * @property geoID Geo地点ID
 * @property geoState Geo地点状態
 * @property geoAtTime Geo地点滞在時間
 * @property geoRegistTime Geo地点IN時間
 * @property geoInsideTime Geo地点IN時間
 * @property geoLeftTime Geo地点OUT時間
 * @property geoRemoveTime Geo地点離れた時間
 * @property created 登録日時
 */
class PP3GGeoStateDBEntity {

    /**
     * The key that the accessor's GeoID-list lookups and deletes match on.
     */
    var geoID : Int = 0
    /**
     * Every field except geoID may be null, including the state.
     */
    var geoState : String? = null
    var geoAtTime : String? = null
    var geoRegistTime : String? = null
    var geoInsideTime : String? = null
    var geoLeftTime : String? = null
    var geoRemoveTime : String? = null
    var created : String? = null

}
