/*
 * Holds one tag row: its ID, name and creation time string.
 */
package jp.co.evvetro.ppsdk.geo.interfaces

class PP3GGeoTagDataDBEntity {

    // タグID
    var geoTagID = 0

    // タグ名
    var geoTagName = ""

    // 登録日時
    var created: String? = null

}
