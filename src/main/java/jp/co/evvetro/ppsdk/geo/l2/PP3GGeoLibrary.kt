/*
 * The geo module's library object, driven by the SDK core through PP3CLibraryIF. initLibrary
 * records the context, writes the geo version into app settings and initializes the controller
 * singleton. updateState forwards to that controller, and the permission-dialog request does
 * nothing.
 */
package jp.co.evvetro.ppsdk.geo.l2

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

internal object PP3GGeoLibrary: PP3CLibraryIF {
    private var mSdkContext:PP3CSDKContextIF? = null
    private var mGeoController: PP3GGeoController? = null


    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        sdkContext.applicationContext
        mSdkContext = sdkContext
        sdkContext.appSettingAccessor?.geoVer = "3.7.2"
        mGeoController = PP3GGeoController.getController()
        mGeoController?.init(sdkContext)
    }

    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {
    }

    /**
     * Any exception from the controller is discarded, so it never reaches the SDK's caller.
     */
    override fun updateState(sdkThread: HandlerThread) {
        try {
            mGeoController?.updateState(sdkThread)
        }catch (e:Exception){}
    }
}
