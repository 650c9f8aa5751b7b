/*
 * Connects the notice feature to the SDK. initLibrary records the SDK context, sets the notice
 * version in app settings and initializes the shared controller. updateState simply forwards to
 * that controller. initLibrary has to run first: updateState uses a lateinit field, and the
 * permission query returns early without a context.
 */
package jp.co.evvetro.ppsdk.notice.controller

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.util.NotificationUtils

/**
 * SDK組み込み用クラス
 */
object PP3NNoticeLibrary : PP3CLibraryIF {
    /** SDKコンテキスト **/
    private var mSdkContext: PP3CSDKContextIF? = null
    /** 通知制御クラス **/
    private lateinit var noticeController : PP3NNoticeController

    /**
     * 初期化を行う
     * @param sdkContext SDKコンテキスト
     */
    override fun initLibrary(sdkContext: PP3CSDKContextIF) {
        val context: Context = sdkContext.applicationContext
        mSdkContext = sdkContext

        // 通知ライブラリのバージョンをセットする
        sdkContext.appSettingAccessor
                  .noticeVer = "3.7.2"

        // Uses the shared singleton, so this is the same controller that other callers get from
        // getInstance.
        noticeController = PP3NNoticeController.getInstance()

        // 初期化を行う
        noticeController.init(sdkContext)
    }

    /**
     * ライブラリで必要とするパーミッションの問い合わせを行う
     *
     * Android 13以降で通知受信のパーミッションが許可されていない場合、permitListに追加する。
     *
     * @param permitList 必要なパーミッションが追加されるArrayList
     */
    override fun requestLibraryPermissionDialog(permitList: ArrayList<String>) {
        // 各種コンテキスト
        val sdkContext: PP3CSDKContextIF = mSdkContext ?: return
        val context: Context = sdkContext.applicationContext

        // On API 33 and later, an app targeting below 33 gets a notice channel created and no
        // permission request. Otherwise POST_NOTIFICATIONS is added to permitList only when it is
        // currently denied. Below API 33 the list is left unchanged.
        if (Build.VERSION.SDK_INT >= 33) {
            // ターゲットバージョンがAndroid13未満
            if (33 > context.applicationInfo.targetSdkVersion) {
                // 通知チャンネルの生成を行う
                NotificationUtils.createNoticeChannel(sdkContext)
                return
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                permitList.add(Manifest.permission.POST_NOTIFICATIONS)

            }
        }

        permitList.toString()
    }

    /**
     * 状態更新を行う
     */
    override fun updateState(sdkThread: HandlerThread) {
        noticeController.updateState(sdkThread)
    }
}
