/*
 * Callable action that runs GeoDetectManager.updateGeo(null) and catches any exception, so nothing
 * reaches the caller.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

/**
 * ジオ情報の更新を実行するアクション
 *
 * @params geoDetectManager  GeoDetectManager
 */
internal class UpdateGeoAction internal constructor(private val geoDetectManager: GeoDetectManager) : () -> Unit {

    override fun invoke() {
        try {
            geoDetectManager.updateGeo(null)
        }catch (e : Exception){
            e.message
        }
    }
}
