package jp.co.evvetro.ppsdk.geo.interfaces

/**
 * Only insidePushID and created may be null; other fields have defaults.
 */
class PP3GGeoTagDataAndNoticeDataDBEntity {

    // DB ID
    var id: Long = -1

    // タグID
    var geoTagID = 0

    // 通知データID
    var noticeID = 0

    // イベント
    var event = ""

    // 通知ID
    var insidePushID: Int? = null

    // 登録日時
    var created: String? = null

}
