/*
 * Works out whether the geo-area-limited CP is running. The SDK state, the app setting and the
 * remote config are checked in that order, and any one of them can turn the state off.
 */
package jp.co.evvetro.ppsdk.geo.state

import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateAccessorIF

class GeoStateAccessor(val sdkContext: PP3CSDKContextIF) : PP3GGeoStateAccessorIF {

    private var geoState = false

    init {
        // The field is still false here, so an SDK that is LOADING at construction starts in the
        // off state.
        geoState = isSdkReady()
    }

    fun isSdkReady(): Boolean {
        return when (sdkContext.ppsdkStateAccessor.getPPSdkState()) {
            PP3CPPSdkState.WORK -> true
            PP3CPPSdkState.LOADING -> geoState // 遷移過程中は値を変えない
            else -> false
        }
    }

    /**
     * ジオエリア限定CP起動状態
     *
     * @return true--ジオエリア限定CP起動済み, false--ジオエリア限定CP停止中
     */
    override fun getGeoState(): Boolean {
        geoState = isSdkReady()

        if (!geoState) {
            return false
        }
        if (!sdkContext.appSettingAccessor.geoStart) {
            // アプリ設定のOFFではジオエリア限定CP状態はOFF
            return false
        }
        // リモート設定でジオエリア停止の場合はジオエリア限定CP状態はOFF
        return if (sdkContext.remoteConfigAccessor
                .getValue("geoarea.geoarea_stop", Boolean::class.java, false) == true
        ) {
            // The check compares with true, so a missing remote value, which defaults to false,
            // leaves the state on.
            false
        } else true

    }
}
