package jp.co.evvetro.ppsdk.core

import java.util.Date

/**
 * チェックインエリアのジオタグ情報を格納するデータクラス
 *
 * @property geoTagId ジオタグのID
 * @property geoTagName ジオタグの名前
 * @property geoTagState ジオタグの状態
 * @property geoTagCheckInTime ジオタグのチェックイン時刻
 */
data class PPCheckInGeoTag(
    val geoTagId: Int,
    val geoTagName: String,
    val geoTagState: PPCheckInGeoState,
    val geoTagCheckInTime: Date
)
