/*
 * Callback run with relay data for an inside push. It stops early when GeoDetectManager.geoEnabled
 * is off or the data carries no detection entity, and otherwise passes the insidePushId to
 * GeoDetectManager.handleInsidePush. Every exception is caught and ignored, so the caller never
 * sees a failure.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

/**
 * インサイドプッシュのコールバック
 *
 * @params geoDetectManager  GeoDetectManager
 */
internal class InsidePushNotifyHandler internal constructor(private val geoDetectManager: GeoDetectManager) :
    (PP3CLibraryRelayDataEntity) -> Unit {


    override fun invoke(data: PP3CLibraryRelayDataEntity) {
        try {
            geoDetectManager.sdkContext.debugLogGenerator
                .generateDebugLog("debug","インサイド検知処理 開始 [insidePushID:${data.detectDataEntity?.insidePushId}]",null)

            if(!GeoDetectManager.geoEnabled){
                geoDetectManager.sdkContext.debugLogGenerator.generateDebugLog("debug","インサイド検知処理 中断(ステータス)",null)
                return
            }

            if(data.detectDataEntity == null){
                geoDetectManager.sdkContext.debugLogGenerator.generateDebugLog("debug","インサイド検知処理 中断(引き渡し情報Null)",null)
                return
            }

            // A null insidePushId makes !! throw; the catch below absorbs it, and the end log is
            // then not written.
            GeoDetectManager.handleInsidePush(
                geoDetectManager,
                data.detectDataEntity?.insidePushId!!,
            )
            geoDetectManager.sdkContext.debugLogGenerator.generateDebugLog("debug","インサイド検知処理 終了",null)
        } catch (e: Exception) {
            e.message
        }
    }
}
