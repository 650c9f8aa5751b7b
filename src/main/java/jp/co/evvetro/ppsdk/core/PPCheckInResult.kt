package jp.co.evvetro.ppsdk.core

import android.location.Location

/**
 * チェックイン結果を格納するデータクラス
 *
 * @property location チェックイン時の位置情報
 * @property inGeoList チェックイン時にいたジオリスト
 */
data class PPCheckInResult (
    val location: Location?,
    val inGeoList: List<PPCheckInGeo>
)
