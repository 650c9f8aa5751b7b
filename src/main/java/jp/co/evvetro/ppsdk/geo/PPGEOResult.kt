package jp.co.evvetro.ppsdk.geo

import androidx.annotation.Keep
import java.io.Serializable
import java.util.Date

/**
 * 地点情報（詳細）
 *
 * @property geoId 内部管理ID
 * @property geoName 地点名
 * @property geoEvent 地点イベント
 * @property geoDwellTime 滞在時間
 * @property geoAtTime 地点入所時刻
 * @property geoLastUpdateTime 地点最終時刻
 * @property geoKind 地点種別
 * @property centerCoordinate 地点中心座標
 * @property geoRadius 地点半径
 * @property apexCoordinates 頂点[0-n]座標
 * @property geoTags 地点が持つタグコレクション
 */
data class PPGEOResult(
    val geoId: Int,
    val geoName: String,
    val geoEvent: PPGEOEvent,
    val geoDwellTime: Long,
    val geoAtTime: Date?,
    val geoLastUpdateTime: Date?,
    val geoKind: PPGEOKind,
    val centerCoordinate: PPGEOLocation,
    val geoRadius: Double,
    val apexCoordinates: List<PPGEOLocation>,
    val geoTags: List<PPGEOTagResult>,
) : Serializable {

    /**
     * 座標情報
     *
     * @property latitude 緯度
     * @property longitude 経度
     */
    @Keep
    data class PPGEOLocation(
        val latitude: Double,
        val longitude: Double
    ) : Serializable

    /**
     * 地点タグ情報（詳細）
     *
     * @property geoTagId タグ内部管理ID
     * @property geoTagName タグ名
     * @property geoTagEvent タグイベント
     * @property geoTagDwellTime タグ滞在時間
     * @property geoTagAtTime タグ地点入場時刻
     * @property geoTagLastUpdateTime タグ更新時刻
     */
    @Keep
    data class PPGEOTagResult(
        val geoTagId: Int,
        val geoTagName: String,
        val geoTagEvent: PPGEOEvent,
        val geoTagDwellTime: Long,
        val geoTagAtTime: Date?,
        val geoTagLastUpdateTime: Date?
    ) : Serializable
}
