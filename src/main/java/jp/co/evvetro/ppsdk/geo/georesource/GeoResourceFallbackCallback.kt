/*
 * Fallback callback that reruns the full geo resource update through its owner's contexts, with
 * registered callbacks enabled. It returns false when geo state is disabled or an exception is
 * thrown; otherwise it returns the Boolean from updateGeoResource, typed as Any.
 */
package jp.co.evvetro.ppsdk.geo.georesource

class GeoResourceFallbackCallback(private val owner:GeoResourceManager): ()-> Any {
    override fun invoke(): Any {
        try {
            owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 開始", null)
            // ステータスが無効の場合は排除
            if (!GeoResourceManager.geoState) {
                owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 中断(ステータス)", null)
                return false
            }
            val resultFlag = GeoResourceUpdater.updateGeoResource(owner.sdkContext, owner.geoContext, true)
            owner.sdkContext.debugLogGenerator.generateDebugLog("debug", "ジオリソース更新コールバック 終了", null)
            return resultFlag
        } catch (e: Exception) {
            e.message
            return false
        }
    }
}
