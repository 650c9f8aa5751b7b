/*
 * Connects the ADID feature to the SDK's library interface. initLibrary builds one PP3AAdidManager
 * from the accessors in the SDK context, and building it queues the fetch task. updateState passes
 * SDK state changes on to that manager.
 */
package jp.co.evvetro.ppsdk.adid

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.adid.manager.PP3AAdidManager
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

/**
 * AndroidLibrary実装
 */
internal object PP3AAdidLibrary : PP3CLibraryIF {

    /**
     * ADID取得処理
     */
    private lateinit var adidManager: PP3AAdidManager

    /**
     * 各Libraryの初期化処理（自クラスのライブラリを初期化）
     * @param sdkContext    SDKContext
     */
    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        // 引数からコンテキストを取得
        sdkContext.applicationContext

        // 各クラスの初期化処理
        adidManager = PP3AAdidManager(
            sdkContext.sharePreferenceAccessor, sdkContext.appSettingAccessor,
            sdkContext.ppsdkStateAccessor, sdkContext.userDataAccessor, sdkContext.taskManager,
            sdkContext.remoteConfigAccessor, sdkContext.debugLogGenerator
        )
    }

    /**
     * Libraryのパーミッションリクエストダイアログを表示
     */
    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {
    }

    /**
     * ライブラリのSDK状態反映処理
     */
    override fun updateState(sdkThread: HandlerThread) {
        // adidManager is lateinit, so calling this before initLibrary throws
        // UninitializedPropertyAccessException.
        adidManager.updateState(sdkThread)
    }

}
