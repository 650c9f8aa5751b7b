/*
 * Location listener that updates geo resources when the device moves into a new mesh. It returns
 * false when geo state is disabled or the first neighbor mesh equals the stored one. It returns
 * true after a successful update and null after a failed one. The new mesh list is stored before
 * the update because updateGeoResource reads it, and the update runs with callbacks disabled.
 */
package jp.co.evvetro.ppsdk.geo.georesource

import android.location.Location
import jp.co.evvetro.ppsdk.geo.geodetect.meshcode.NeighborMeshCodes

class LocationUpdateCallback(private val owner:GeoResourceManager) : (Location)->Boolean? {
    override fun invoke(newLocation: Location): Boolean? {

        newLocation.latitude
        newLocation.longitude
        owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 開始", null)

        // ステータスが無効の場合は排除
        if (!GeoResourceManager.geoState) {
            owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 中断(ステータス)", null)
            return false
        }

        // 現在地から配信ファイル取得対象ジオメッシュを取得
        val geoResourceMesh  = owner.sdkContext.appSettingAccessor.geoResourceMesh
        val newCallbackAddressMeshList = NeighborMeshCodes.neighbors(newLocation.latitude, newLocation.longitude, geoResourceMesh)

        // 前回と対象メッシュが被っているかチェック
        if (!GeoResourceManager.initialized) {
            val cb = GeoResourceManager.callbackAddressMeshList
            if (cb != null && cb[0] == newCallbackAddressMeshList[0]){
                owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報更新コールバック 中断(メッシュ跨ぎ無し)", null)
                return false
            }
        }

        // アドレス取得メッシュを保持
        GeoResourceManager.callbackAddressMeshList = newCallbackAddressMeshList

        val isUpdated = GeoResourceUpdater.updateGeoResource(owner.sdkContext, owner.geoContext, false)
        if (isUpdated) {
            // 実行成功
            return true
        }
        return null
    }
}
