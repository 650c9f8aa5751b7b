/*
 * Exposes the SDK's public API as one process-wide instance that forwards nearly every call to a
 * PP3CSDKController, reading and writing settings, preferences and user data through its
 * mSdkContext and logging each step through its debugLogGenerator. serviceStart authenticates the
 * app on a background thread, then stores the start options in shared preferences and starts the
 * permission flow. requestPermissionsIfNeeded, addRequestBackLocationPermission and
 * onRequestPermissionsResult form a two-step flow: foreground and library permissions are
 * requested with code 62301, and background location follows with code 62303 once fine location is
 * granted. Setters and the activity-resume callback end with updateSDKState(false), so the
 * controller re-evaluates which services run after each change. User information disclosure either
 * launches a WebView activity or loads content in a main-thread coroutine for a dialog or
 * lower-half view.
 */
package jp.co.evvetro.ppsdk.core

import jp.co.evvetro.ppsdk.core.service.SdkControllerUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import jp.co.evvetro.ppsdk.core.consts.PP3CUserInformationDisclosureType
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.service.PP3CSDKController
import jp.co.evvetro.ppsdk.core.network.request.HttpTextFetcher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.DialogLauncher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.DisclosureCallbackHolder
import jp.co.evvetro.ppsdk.core.user_information_disclosure.LowerHalfLauncher
import jp.co.evvetro.ppsdk.core.user_information_disclosure.entity.UserInfoEntity
import jp.co.evvetro.ppsdk.core.user_information_disclosure.model.UserInfoLoader
import jp.co.evvetro.ppsdk.core.user_information_disclosure.model.UserInfoRepository
import jp.co.evvetro.ppsdk.core.user_information_disclosure.view.PP3CUserInformationDisclosureWebViewActivity
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import kotlin.text.Regex
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects

/**
 * PPSDKのAPI窓口を担うクラス
 *
 * PPSDKの初期化や各種APIのコールを行う
 *
 */
class PPSDKManager private constructor(context: Context) : Application.ActivityLifecycleCallbacks {

    /** シングルトンで動作させるためのオブジェクト */
    @Keep
    companion object {

        /**
         * Option key for check-in options, public so callers can build the option map passed to
         * updateLocationAndCheckIn.
         */
        const val CHECKIN_OPTION_LOCATION_ACCURACY_MODE = "locationAccuracyMode"
        /**
         * Keys of the option map given to serviceStart; saveSdkOption stores each key that is
         * present as a boolean preference under the same name, and the permission methods read it
         * back with a default of true when the key is absent.
         */
        const val SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT = "isRequestBackgroundLocationPermit"
        const val SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT = "isRequestBluetoothPermit"
        const val SDK_START_OPTION_REQUEST_LOCATION_PERMIT = "isRequestLocationPermit"
        const val SDK_START_OPTION_REQUEST_PUSH_PERMIT = "isRequestPushPermit"

        /** 本クラスのインスタンスを保持する static 変数 */
        private var instance: PPSDKManager?  = null

        /** 本クラスのインスタンスを管理するためのロックオブジェクト */
        private val syncObj: Any = Any()

        /**
         * 呼び出し不要になったIF。処理は行わない。
         *
         * @param application アプリケーションコンテキスト
         */
        @Deprecated("呼び出し不要になったIF", ReplaceWith(""))
        @JvmStatic
        fun init(application: Application) {
        }

        /**
         * シングルトンのPPSDKManagerインスタンスを返します。
         *
         * @param context アプリケーションコンテキスト
         * @return シングルトンのPPSDKManagerインスタンス
         */
        @JvmStatic
        fun sharedManager(context: Context): PPSDKManager {
            // The lock serializes creation, so concurrent first calls build and register only one
            // instance.
            synchronized(syncObj) {
                if (instance == null) {
                    try {
                        // An Application is needed to register lifecycle callbacks; the manager
                        // keeps only the application context, never the activity or other context
                        // that was passed in.
                        val application: Application = context.applicationContext as Application
                        application.applicationContext
                        instance = PPSDKManager(context.applicationContext)
                        // Registration happens once, inside the null check, and makes
                        // onActivityResumed run for every activity of the app.
                        application.registerActivityLifecycleCallbacks(instance)
                        instance!!.mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "初期化 終了", null)
                    } catch (e: Exception) {
                        e.message
                    }

                }
                // Runs on every call, not only the first, so the shared SDK context always holds
                // the application context of the most recent caller.
                instance!!.mSdkController.mSdkContext.applicationContext = context.applicationContext
                return instance!!
            }
        }
    }

    /**
     * Assigned once in init from SdkControllerUtil.getController; its mSdkContext supplies the
     * settings, user data, preference, network and logging accessors used throughout this class.
     */
    private var mSdkController: PP3CSDKController

    /** アプリ認証用スレッド */
    private var mAppAuthThread: Thread? = null

    /**
     * コンストラクタ ※今の所シングルトンのためprivate
     */
    init {
        // SDKControllerを生成
        this.mSdkController = SdkControllerUtil.getController(context)
    }

    /**
     * アプリケーションでのユーザーデータを全て削除する。
     */
    fun clearUserSegment() {
        // Logs first, then asks userDataManager to delete every stored user segment at once.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメントクリア", null)

        mSdkController.mSdkContext.userDataManager.clearUserSegmentAll()
    }

    /**
     * Returns the stored beacon flag as last written by setBeaconServiceFlag; apart from a debug
     * log line, nothing else is touched.
     */
    fun getBeaconServiceFlag(): Boolean {
        val isBeaconStart = mSdkController.mSdkContext.appSettingAccessor.beaconStart
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコンサービス起動取得 isBeaconStart:$isBeaconStart", null)
        return isBeaconStart
    }

    /**
     * デバイストークンを返す
     *
     * @return デバイストークン
     */
    fun getDeviceToken(): String? {
        // May be null, since the declared return type allows it; the value comes from
        // userDataManager unchanged.
        val deviceToken = mSdkController.mSdkContext.userDataManager.getDeviceToken()
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "デバイストークン取得 deviceToken:$deviceToken", null)
        return deviceToken
    }

    /**
     * Returns the stored geo flag as last written by setGeoServiceFlag.
     */
    fun getGeoServiceFlag(): Boolean {
        val isGeoStart = mSdkController.mSdkContext.appSettingAccessor.geoStart
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ジオサービス起動取得 isGeoStart:$isGeoStart", null)
        return isGeoStart
    }

    /**
     * ログ連携IDを返す
     *
     * @return ログ連携ID
     */
    fun getLogLinkId(): String? {
        val logLinkId = mSdkController.mSdkContext.userDataManager.getLogLinkId()
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ログ連携ID取得 logLinkId:$logLinkId", null)
        return logLinkId
    }

    /**
     * Returns the stored notice flag as last written by setNoticeServiceFlag.
     */
    fun getNoticeServiceFlag(): Boolean {
        val isNoticeStart = mSdkController.mSdkContext.appSettingAccessor.noticeStart
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "通知サービス起動取得 isNoticeStart:$isNoticeStart", null)
        return isNoticeStart
    }

    /**
     * UUIDを取得する。
     */
    fun getPPUUID(): String {
        // Unlike the other getters, this reads userDataAccessor and returns a non-null String.
        val uuid = mSdkController.mSdkContext.userDataAccessor.uuid
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "UUID取得 uuid:$uuid", null)
        return uuid
    }

    /**
     * 配信会員IDを返す
     *
     * @return 配信会員ID
     */
    fun getPushMemberId(): String? {
        val pushMemberId = mSdkController.mSdkContext.userDataManager.getPushMemberId()
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "配信会員ID取得 pushMemberId:$pushMemberId", null)
        return pushMemberId
    }

    /**
     * In this class, ppsdkStart is set true only after successful authentication in serviceStart
     * and false only by serviceStop.
     */
    fun getServiceFlag(): Boolean {
        val ppsdkStart = mSdkController.mSdkContext.appSettingAccessor.ppsdkStart
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDKサービス起動取得 ppsdkStart:$ppsdkStart", null)
        return ppsdkStart
    }

    /**
     * ユーザーデータハッシュを返す。
     * 	(値）
     * 		key:ユーザーデータ　value:ユーザーデータの値
     *
     * @return userSegmentHash ユーザーデータハッシュ
     */
    fun getUserSegmentHash(): HashMap<String, String> {
        // Keys are segment names as stored through setUserSegmentWithKey, and values are their
        // strings.
        val userSegmentHash = mSdkController.mSdkContext.userDataManager.getUserSegmentAll()
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザーデータハッシュ取得 UserSegmentHash:$userSegmentHash", null)
        return userSegmentHash
    }

    /**
     * 指定したキーに対応したユーザセグメントの値を取得する。
     *
     * @param key ユーザセグメントのキー名
     *
     *
     * @return ユーザセグメント値。値が存在しない場合はnull。
     */
    fun getUserSegmentWithKey(key: String): String? {
        // The key is not validated here, unlike in setUserSegmentWithKey, so any string may be
        // looked up.
        val segment = mSdkController.mSdkContext.userDataManager.getUserSegment(key)
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント指定キー取得 key:$key, segment:$segment", null)
        return segment
    }

    /** ActivityLifecycleCallback実装 */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activity.javaClass
    }

    override fun onActivityStarted(activity: Activity) {
        activity.javaClass
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume is the only lifecycle event acted on; each activity coming to the foreground
        // triggers updateSDKState(false), so the controller re-evaluates its state whenever the
        // app is shown again.
        val className = activity.javaClass.name
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "フォアグラウンドイベント(onActivityStarted) activity:$className", null)

        // SDKステータス更新
        mSdkController.updateSDKState(false)
    }

    override fun onActivityPaused(activity: Activity) {
        activity.javaClass
    }

    override fun onActivityStopped(activity: Activity) {
        activity.javaClass
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        activity.javaClass
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity.javaClass
    }

    /**
     * ユーザに許可を求めた権限が実際に許可されたかを判定する
     *
     * @param requestCode リクエストコード SDK各機能の許可要求ダイアログ毎に指定したコード。
     * @param permissions 権限一覧 権限の例) android.Manifest.permission.ACCESS_FINE_LOCATION
     * @param grantResults 権限結果一覧
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "権限結果処理 開始", null)
        // The arrays are copied into lists only so the debug log prints their contents rather than
        // array identities.
        val permissionsList = ArrayList<String>()
        for (item in permissions) {
            permissionsList.add(item)
        }

        val grantResultList = ArrayList<Int>()
        for(item in grantResults.toTypedArray()) {
            grantResultList.add(item)
        }
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "権限ダイアログ結果(requestCode:$requestCode, permissions:$permissionsList, grantResult:$grantResultList})", null)

        //すでに位置情報取得について許可されていて、バックグラウンドでの測位取得で許可がない場合にバックグラウンド取得の許可ダイアログを表示する
        val isManifestBackgroundPermission = (mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT, true)
                && (ContextCompat.checkSelfPermission(activity.applicationContext, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)
                && (ContextCompat.checkSelfPermission(activity.applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))

        // 62301: 位置情報権限ダイアログのリクエストコード
        if (62301 == requestCode && isManifestBackgroundPermission) {
            // Background location is a separate runtime permission from API 29 on, so older
            // devices fall through to the state update. The preceding condition needs the
            // background option on (default true), fine location granted and background still
            // denied. For example, after the user grants fine location in the 62301 dialog, this
            // branch issues the 62303 request and returns, leaving the state update to that second
            // result.
            if (Build.VERSION.SDK_INT >= 29) {
                val permitList = ArrayList<String>()
                permitList.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示(リクエスト権限:$permitList)", null)
                // 62303: バックグラウンド位置情報権限ダイアログのリクエストコード
                ActivityCompat.requestPermissions(activity,
                    permitList.toTypedArray(),
                    62303
                )
                return
            }
        }

        // Reached for 62303 results, for any other request code, or when no background request is
        // due; it lets the controller react to the permissions that were just granted or denied.
        mSdkController.updateSDKState(false)


        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "権限結果処理 終了", null)
    }

    /**
     * Builds one combined request list in a fixed order: foreground location first, then whatever
     * the controller adds for its libraries, then possibly background location.
     */
    fun requestPermissionsIfNeeded(activity: Activity) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示処理 開始", null)
        try {
            val permitList = ArrayList<String>()

            // 位置情報権限ダイアログ表示
            if (mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_LOCATION_PERMIT, true) &&
                (ContextCompat.checkSelfPermission(activity.applicationContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)) {
                // Coarse location is requested together with fine whenever fine is missing and the
                // location option (default true) is on.
                permitList.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
                permitList.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
            }

            //各ライブラリ単位でデバイス権限をリクエストする
            mSdkController.addLibraryPermissionsIfNeeded(permitList)

            //バックグラウンド取得の許可ダイアログ表示
            addRequestBackLocationPermission(activity, permitList)

            // Any pending permission defers the state update to onRequestPermissionsResult, which
            // receives code 62301; only an empty list updates state here.
            if (permitList.size > 0) {
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示(リクエスト権限:$permitList)", null)
                // 権限リクエストがある場合は許可を求めるダイアログ表示
                ActivityCompat.requestPermissions(activity,
                    permitList.toTypedArray(),
                    62301
                )
                // Returning here skips the closing debug log, which is written only on the
                // no-request path or after a caught exception.
                return
            } else {
                // 権限リクエストがなければSDKステータス更新
                mSdkController.updateSDKState(false)
            }
        } catch (e: Exception) { e.stackTrace }
        // Also reached after a caught exception, which skips both the permission request and the
        // state update.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "位置情報権限ダイアログ表示処理 終了", null)
    }

    /**
     * Mutates the caller's list in place, appending background location only under narrow
     * conditions; exceptions, such as the package lookup failing, are caught and leave the list
     * unchanged.
     */
    private fun addRequestBackLocationPermission(activity: Activity, permitList: ArrayList<String>) {
        try {
            val aVersion = Build.VERSION.SDK_INT
            // Below API 29 nothing is added, since background location is not a separate
            // permission there.
            if (29 <= aVersion) {
                val context = activity.applicationContext
                var aInfo: ApplicationInfo? = null
                // From API 33 the ApplicationInfoFlags overload is used instead of the int-flag
                // one; both ask for no extra data, and the result is used only for
                // targetSdkVersion.
                if (33 <= aVersion) {
                    aInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.ApplicationInfoFlags.of(0))
                } else {
                    aInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
                }

                // -1 is PackageManager.PERMISSION_DENIED, so the block runs on API 29, when either
                // location permission is already granted, or when the app targets below 30.
                // Traced: on API 31 with fine denied, coarse denied and target 33, nothing is
                // added, so background location waits for the 62301 result; on API 31 with fine
                // granted and an empty list, the block is entered.
                if (30 > aVersion
                    || -1 != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    || -1 != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    || 30 > aInfo!!.targetSdkVersion) {
                    // From API 30 on, background location is kept out of a request that already
                    // holds other entries. For example, on API 31 with a library permission queued
                    // by the controller, this returns and background location is requested later
                    // from onRequestPermissionsResult.
                    if (30 <= aVersion && 0 != permitList.size) {
                        permitList.toString()
                        return
                    }
                    // Added only when the background option is on (default true) and the
                    // permission is still denied, so a second call never duplicates a granted
                    // permission.
                    if (mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT, true)
                        && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)) {
                        permitList.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    }
                    Objects.toString(permitList)
                    return
                }
            }
        } catch (e: Exception) { e.stackTrace }
    }

    /**
     * Appends the name of each library whose version setting is non-null, in the fixed order ADID,
     * GEO, NOTICE, BEACON. isHipal records whether a name was already written, so a hyphen
     * precedes every name except the first. For example, only geoVer and beaconVer set gives the
     * prefix followed by GEO-BEACON; with none set, only the prefix is returned.
     */
    private fun getSuccessMessage(): String {
        var aMessage = "認証に成功しました。ロードしたライブラリ:"
        var isHipal = false
        if (mSdkController.mSdkContext.appSettingAccessor.adidVer != null) {
            aMessage += "ADID"
            isHipal = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.geoVer != null) {
            if (isHipal) {
                aMessage += "-"
            }
            aMessage += "GEO"
            isHipal = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.noticeVer != null) {
            if (isHipal) {
                aMessage += "-"
            }
            aMessage += "NOTICE"
            isHipal = true
        }
        if (mSdkController.mSdkContext.appSettingAccessor.beaconVer != null) {
            if (isHipal) {
                aMessage += "-"
            }
            aMessage += "BEACON"
        }
        return aMessage
    }

    /**
     * True if any of the location, bluetooth or push options is on; each defaults to true when
     * absent, so a null option map, which removes all keys, yields true. The background option is
     * not consulted.
     */
    private fun isRequestSDKPermission(): Boolean {
        var ret = false
        ret = mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_LOCATION_PERMIT, true)
                || mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT, true)
                || mSdkController.mSdkContext.sharePreferenceAccessor.getBoolean(SDK_START_OPTION_REQUEST_PUSH_PERMIT, true)

        return ret
    }

    /**
     * 半角英数字のみで、かつ指定文字数以内かを判定する
     */
    private fun validationCheck(checkStr: String, length: Int): Boolean {
        // Only ASCII digits and letters pass. For example, "ab12" with limit 9 is true, "ab-12" is
        // false whatever the limit, and a 10-character alphanumeric string with limit 9 is false
        // at the length check below.
        if (!Regex("^[0-9A-Za-z]*$").matches(checkStr)) {
            return false
        }
        return checkStr.length <= length
    }

    /**
     * SDKオプションを保存
     *
     */
    private fun saveSdkOption(option: HashMap<String, String>?) {
        Objects.toString(option)
        // オプションがnullの場合は設定をクリア
        if (option == null) {
            // A null map clears all four keys, so later reads fall back to their default of true.
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)
            mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_PUSH_PERMIT)
        } else {
            // 位置情報権限ダイアログオプション
            if (option.containsKey(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)) {
                // Values go through Boolean.parseBoolean, so only a case-insensitive "true" stores
                // true; "yes", "1" or any other text stores false.
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_LOCATION_PERMIT,
                    java.lang.Boolean.parseBoolean(option[SDK_START_OPTION_REQUEST_LOCATION_PERMIT]!!)
                )
            } else {
                // An absent key is removed rather than kept, so each serviceStart replaces the
                // whole option set instead of merging it with options from earlier calls.
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_LOCATION_PERMIT)
            }

            // 位置情報バックグランド許可ダイアログオプション
            if (option.containsKey(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT,
                    java.lang.Boolean.parseBoolean(option[SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT]!!)
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BACKGROUND_LOCATION_PERMIT)
            }

            // BLUETOOTH権限ダイアログオプション
            if (option.containsKey(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT,
                    java.lang.Boolean.parseBoolean(option[SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT]!!)
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_BLUETOOTH_PERMIT)
            }

            // プッシュ通知権限ダイアログオプション
            if (option.containsKey(SDK_START_OPTION_REQUEST_PUSH_PERMIT)) {
                mSdkController.mSdkContext.sharePreferenceAccessor.putBoolean(
                    SDK_START_OPTION_REQUEST_PUSH_PERMIT,
                    java.lang.Boolean.parseBoolean(option[SDK_START_OPTION_REQUEST_PUSH_PERMIT]!!)
                )
            } else {
                mSdkController.mSdkContext.sharePreferenceAccessor.removeKey(SDK_START_OPTION_REQUEST_PUSH_PERMIT)
            }

        }

    }

    /**
     * PPSDK起動
     *
     * @param activity 起動元のActivity
     * @param option SDKオプション
     * @param callback PPSDK起動結果受信コールバック
     */
    fun serviceStart(activity: Activity, option: HashMap<String, String>?, callback: (errorCode: String, errorMessage: String) -> Unit) {

        // アプリ認証リクエストを停止する
        mAppAuthThread?.interrupt()

        // アプリ認証バックグラウンド処理
        mAppAuthThread = Thread{

            // Runs on a new thread. Any earlier authentication thread was interrupted and the
            // field replaced, so only the newest start is tracked. The callback is invoked on this
            // background thread, not on the main thread.
            try {
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK起動 開始", null)

                // 通信可否のチェック
                val aCM = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // With no active network, or a disconnected one, the start reports 1002 without
                // contacting the server.
                val isConnected = aCM.activeNetworkInfo?.isConnected ?: false
                if (!isConnected) {
                    callback("1002", "通信ができませんでした")
                    return@Thread
                }

                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行前", null)
                // The pair's first element is the status code as text and its second the response
                // body, which may be null; the package name and the stored appAuthKey are sent to
                // identify the app.
                val nResultData = mSdkController.mSdkContext.networkAccessor.requestAppAuth(PP3CNetworkAccessorIF.getAppAuthUrl(), activity.applicationContext.packageName, mSdkController.mSdkContext.appSettingAccessor.appAuthKey)
                Objects.toString(nResultData)

                // 通信成功時
                if (nResultData.first == "200") {
                    mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行後 認証成功", null)

                    // 認証レスポンスを処理する
                    if (nResultData.second != null) {
                        try {
                            // A null body skips this step and still counts as success. A body that
                            // fails to apply is logged and reported as 1003, and the thread stops
                            // before ppsdkStart is set.
                            SdkControllerUtil.applyAppAuthResponse(nResultData.second!!, mSdkController.mSdkContext)
                        } catch (e: Exception) {
                            e.stackTrace

                            mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(e)
                            callback("1003", "認証に失敗しました")
                            return@Thread
                        }
                    }

                    // SDK起動フラグをオンにする
                    mSdkController.mSdkContext.appSettingAccessor.ppsdkStart = true

                    // 成功メッセージ生成、適用されたプラグインを表記
                    callback("0", getSuccessMessage())

                    // SDKオプションを保存
                    saveSdkOption(option)

                    // 許可リクエストがある場合に許可リクエストを行う
                    if (isRequestSDKPermission()) {
                        // isRequestSDKPermission reads the options that saveSdkOption has just
                        // stored, so saving must come first. Because options are saved after the
                        // success callback, code running inside that callback still sees the
                        // previous options. requestPermissionsIfNeeded is called from this
                        // background thread with the activity that started the SDK.
                        requestPermissionsIfNeeded(activity)
                    } else {
                        mSdkController.updateSDKState(false)
                    }

                    return@Thread
                } else if (nResultData.first == "400" || nResultData.first == "401") {
                    // 認証失敗時
                    mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行後 認証失敗(Code:"+nResultData.first+", Data:"+nResultData.second+")", null)
                    // 400 and 401 count as rejected authentication and map to 1003; every other
                    // status, including server errors, maps to 1002 in the branch below.
                    callback("1003", "認証に失敗しました")
                    return@Thread
                } else {
                    // その他の応答は通信エラーとして扱う
                    mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "アプリ認証API 実行後 認証失敗(Code:"+nResultData.first+", Data:"+nResultData.second+")", null)
                    callback("1002", "通信ができませんでした")
                    return@Thread
                }
            } catch (e: Exception) {
                // An unexpected exception is logged and the thread marks itself interrupted; the
                // callback is not invoked on this path.
                mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(e)

                try {
                    Thread.currentThread().interrupt()
                } catch (ex: Exception) {
                    ex.stackTrace

                    mSdkController.mSdkContext.debugLogGenerator.storeErrorLog(ex)
                }
            }
            finally
            {
                // Runs for every path, including the early returns, so each start attempt logs its
                // end exactly once.
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK起動 終了", null)
            }
        }

        // start is called right after the thread is assigned, so serviceStop can interrupt it from
        // this point on.
        mAppAuthThread!!.start()
    }

    /**
     * PPSDK停止
     */
    fun serviceStop() {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK停止 開始", null)

        // 認証用スレッドを停止
        mAppAuthThread?.interrupt()

        // interrupt only sets the thread's flag, so a request already in flight may still complete
        // and invoke its callback; clearing the field means a later serviceStart has nothing to
        // interrupt.
        mAppAuthThread = null

        // The start flag is cleared before updateSDKState, so the controller re-evaluates with the
        // SDK marked as stopped.
        mSdkController.mSdkContext.appSettingAccessor.ppsdkStart = false

        mSdkController.updateSDKState(false)

        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "PPSDK停止 終了", null)
    }

    /**
     * The flag is persisted and state refreshed at once, whether or not the SDK has been started.
     */
    fun setBeaconServiceFlag(isBeaconStart: Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ビーコンサービス起動設定 isBeaconStart:$isBeaconStart", null)
        mSdkController.mSdkContext.appSettingAccessor.beaconStart = isBeaconStart

        mSdkController.updateSDKState(false)
    }

    /**
     * Same pattern as the beacon setter: persist the geo flag, then refresh controller state.
     */
    fun setGeoServiceFlag(isGeoStart: Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ジオサービス起動設定 isGeoStart:$isGeoStart", null)
        mSdkController.mSdkContext.appSettingAccessor.geoStart = isGeoStart

        mSdkController.updateSDKState(false)
    }

    /**
     * ログ連携IDを設定する
     *
     * @param logLinkId ログ連携ID
     * @return 文字数オーバの場合はfalse。true:成功、false:失敗
     */
    fun setLogLinkId(logLinkId: String?): Boolean {
        // Only length is checked: null is stored as-is and any characters are allowed. For
        // example, 160 characters succeed, while 161 return false without touching the stored
        // value.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ログ連携ID設定 設定前 oldValue:"+mSdkController.mSdkContext.userDataManager.getLogLinkId(), null)

        // ログ連携IDの値はnullでもよしとして片方向でバリデーションする
        var isLengthOver = false
        if (logLinkId != null) {
            if (logLinkId.length > 160) {
                isLengthOver = true
            }
        }
        if (!isLengthOver) {
            mSdkController.mSdkContext.userDataManager.setLogLinkId(logLinkId)
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ログ連携ID設定 設定後 newValue:"+mSdkController.mSdkContext.userDataManager.getLogLinkId(), null)
            return true
        }

        return false
    }

    /**
     * Same pattern as the other service setters: persist the notice flag, then refresh controller
     * state.
     */
    fun setNoticeServiceFlag(isNoticeStart: Boolean) {
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "通知サービス起動設定 isNoticeStart:$isNoticeStart", null)
        mSdkController.mSdkContext.appSettingAccessor.noticeStart = isNoticeStart

        mSdkController.updateSDKState(false)
    }

    /**
     * 配信会員IDを設定する。
     *
     * @param pushMemberId 配信会員ID
     * @return 文字数オーバ・半角英数字以外の場合はfalse。true:成功、false:失敗
     */
    fun setPushMemberId(pushMemberId: String?): Boolean {
        // Stricter than setLogLinkId: a non-null value must be ASCII alphanumeric and at most 128
        // characters, and null is passed to setPushMemberId unchanged.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "配信会員ID設定 設定前 oldValue:"+mSdkController.mSdkContext.userDataManager.getPushMemberId(), null)

        // 英大小文字・数字の128文字以内かで制限する（nullは許可）
        if (pushMemberId != null) {
            if (!validationCheck(pushMemberId, 128)) {
                return false
            }
        }
        mSdkController.mSdkContext.userDataManager.setPushMemberId(pushMemberId)
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "配信会員ID設定 設定後 newValue:"+mSdkController.mSdkContext.userDataManager.getPushMemberId(), null)

        return true
    }

    /**
     * ユーザセグメントを設定する。
     *
     * @param key   ユーザセグメントのキー名(英数字9文字以内)
     * @param value ユーザセグメントの値(半角英数字9文字以内、未設定の場合null)
     * @return 文字数オーバ・半角英数字以外の場合はfalse。true:成功、false:失敗
     */
    fun setUserSegmentWithKey(key: String, value: String?): Boolean {
        // The old value is logged before validation, so rejected keys also produce this log line.
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント設定 設定前 key:"+key+", oldValue:"+mSdkController.mSdkContext.userDataManager.getUserSegment(key), null)

        // 英大小文字・数字の9文字以内かで制限する

        //制約チェック：キー
        if (!validationCheck(key, 9)) {
            mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント設定 key validation error", null)
            return false
        }

        //制約チェック：バリュー
        if (value != null) {
            // Key and value share the 9-character alphanumeric rule. A null value skips the check
            // and is passed to setUserSegment; for example, key "age" with value null is accepted,
            // while "age" with value "1234567890" is rejected.
            if (!validationCheck( value, 9)) {
                mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント設定 value validation error", null)
                return false
            }
        }

        mSdkController.mSdkContext.userDataManager.setUserSegment(key, value)
        mSdkController.mSdkContext.debugLogGenerator.generateDebugLog("debug", "ユーザセグメント設定 設定後 key:"+key+", newValue:"+mSdkController.mSdkContext.userDataManager.getUserSegment(key), null)

        return true
    }

    /**
     * ユーザーの個人情報取り扱いを表示する
     *
     * @param activity 表示対象のActivity
     * @param type ユーザー個人情報開示タイプ
     * @param option オプション
     * @param callback ユーザーへの開示有無の結果通知
     */
    fun showUserInformationDisclosure(activity: Activity, type: PP3CUserInformationDisclosureType, option: HashMap<String, String>, callback: () -> Unit) {
        // Exceptions thrown synchronously in this block are caught and discarded; anything thrown
        // inside the launched coroutines is outside this try.
        try {
            Objects.toString(activity)
            Objects.toString(type)
            Objects.toString(option)
            Objects.toString(callback)
            // コールバック退避
            DisclosureCallbackHolder.callback = callback
            // 処理サポートクラス群の初期化
            val applicationContext = activity.applicationContext
            val httpTextFetcher = HttpTextFetcher()
            // The dialog and lower-half branches check userInfoRepo.type again and return without
            // launching when it is WebView.
            val userInfoRepo = UserInfoRepository(applicationContext, type, httpTextFetcher)

            // 画面表示タイプでUI表示処理の実行をわける
            when (type) {
                // UI表示タイプ：webView表示
                PP3CUserInformationDisclosureType.WebView -> {
                    val path = userInfoRepo.urlPath
                    val intent = Intent(
                        activity,
                        PP3CUserInformationDisclosureWebViewActivity::class.java
                    )
                    // The activity receives the repository's urlPath under this extra key; the
                    // callback was already stored in DisclosureCallbackHolder, outside this call,
                    // where other components can read it.
                    intent.putExtra("INTENT_KEY_HTML_URL_PATH", path)
                    activity.startActivity(intent)
                }
                // UI表示タイプ：ダイアログ表示
                PP3CUserInformationDisclosureType.Dialog -> {
                    val dialogLauncher = DialogLauncher(activity)
                    // WebView表示タイプの場合は起動しない
                    if (userInfoRepo.type == PP3CUserInformationDisclosureType.WebView) return
                    // The ObjectRef holders give UserInfoLoader mutable slots for the fetched
                    // content and response.
                    val contentRef = Ref.ObjectRef<String?>()
                    val responseRef = Ref.ObjectRef<UserInfoEntity?>()
                    // ダイアログ表示処理を実行
                    CoroutineScope(Dispatchers.Main).launch {
                        // Runs on the main dispatcher in a new scope that is not tied to the
                        // activity lifecycle.
                        UserInfoLoader(responseRef, userInfoRepo, dialogLauncher, contentRef).load()
                    }
                    return
                }
                // UI表示タイプ：下半分表示
                PP3CUserInformationDisclosureType.LowerHalfView -> {
                    val halfScreenLauncher = LowerHalfLauncher(activity)
                    // WebView表示タイプの場合は起動しない
                    if (userInfoRepo.type == PP3CUserInformationDisclosureType.WebView) return
                    val contentRef = Ref.ObjectRef<String?>()
                    val responseRef = Ref.ObjectRef<UserInfoEntity?>()
                    // 下半分表示処理を実行
                    CoroutineScope(Dispatchers.Main).launch {
                        // Same loading flow as the dialog branch, but with the lower-half launcher
                        // as the display target.
                        UserInfoLoader(responseRef, userInfoRepo, halfScreenLauncher, contentRef).load()
                    }
                    return
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * ユニットテスト用
     */
    @RestrictTo
    internal fun testGetSDKController(): PP3CSDKController {
        // Exposes the controller for unit tests only; production code reaches it through the
        // public methods.
        return mSdkController
    }

    /**
     * ユニットテスト用
     */
    @RestrictTo
    internal fun testGetSuccessMessage(): String {
        // Lets tests check the library list that the success callback would report.
        return getSuccessMessage()
    }

    /**
     * 位置情報を取得し、CheckInログを送信する。
     *
     * @param activity コンテキストとして使うときに必要
     * @param option CheckInログに付与するオプション
     * @param callback チェックイン結果受信コールバック
     */
    fun updateLocationAndCheckIn(activity: Activity, option: HashMap<String, String>?, callback: (errorCode: String, errorMessage: String?, checkInResult: PPCheckInResult?) -> Unit) {
        // Delegates unchanged; validation, location updates and the timing of the callback are all
        // handled by checkInController.
        mSdkController.mSdkContext.checkInController.updateLocationAndCheckIn(activity, option, callback)
    }

}
