/*
 * Gathers the SDK's entry points for the host app in one singleton that holds the app context, the
 * event callback, the preferences and two flags. initSDK must succeed first, because every later
 * call is guarded by the initialized flag or reads the lateinit fields it fills. Tokens reach the
 * SDK in one of two ways, chosen by the LOLa flag set during init. With LOLa off, setAuthToken
 * stores the token locally. With LOLa on, login, registerId and takeOverAstToken start web screens
 * that obtain it through LOLaHelper. startAuPay, requestAuPayInfo and stopSDK check that state and
 * the running-activity list, then hand the real work to the component and helper classes.
 */
package jp.bravovel.aupay.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanretix.android.lola.auIdLoginLOLa
import java.io.Serializable
import jp.bravovel.aupay.AuPayApplication
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.web.TakeOverVTKTWebViewActivity
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.LOLaComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.component.RequestAuPayInfoComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.core.AuPaySDKMetaData
import jp.bravovel.aupay.util.core.AuPaySDKMetaDataInfo
import jp.bravovel.aupay.util.extension.toSha256
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.ParamForLolaLogin
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.TransitionHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import timber.log.Timber

/**
 * AuPaySDKの呼び出しをまとめるためのシングルトンfacadeクラスです。
 */
object AuPayFacade {
    /** SDKで発生したイベントをSDK外に通知するためのcallback */
    private lateinit var callback: AuPayCallback
    /** SDK內で使用するContext */
    private lateinit var context: Context
    /** DefaultSharedPreferences */
    private lateinit var prefs: SharedPreferences
    /** SDK初期化済みかどうかを表すflag */
    private var isInitializedSDK = false
    /** VTKTをSDK内に持っているかどうかを表すflag */
    private var isSetAuthToken = false

    /**
     * SDKを初期化します。
     *
     * @param appContext SDK内で使用するContext
     * @param auPayCallback SDK内で発生したイベントを通知するCallback
     * @param isAfterSpecificVersion 秘匿処理・改ざん防止処理に渡すフラグ
     * @param clientId LOLaの初期化に使用するclientId
     * @return 初期化の成否
     */
    @JvmOverloads
    fun initSDK(
        appContext: Context,
        auPayCallback: AuPayCallback,
        isAfterSpecificVersion: Boolean = false,
        clientId: String? = null
    ): Boolean {
        // A second call returns false and changes nothing, so a false result can mean either that
        // the SDK is already initialized or that init failed.
        return if (isInitializedSDK) {
            false
        } else {
            // The safe cast yields null when the metadata is missing, lacks the key, or holds a
            // value that is not a Boolean; all of these are treated below as enabled.
            val enableLOLa =
                AuPaySDKMetaData(appContext).load()?.get(AuPaySDKMetaDataInfo.ENABLE_LOLA.value) as? Boolean
            Timber.d("initSDK enableLOLa_$enableLOLa")
            // Both true and null take this branch, so only an explicit false skips LOLa init.
            if (enableLOLa == true || enableLOLa == null) {
                // 設定が無い場合も初期化する
                Timber.d("initSDK start LOLa.init, client id is $clientId")
                // Returning here leaves isInitializedSDK false and no field assigned, so a later
                // call with a clientId can still initialize.
                if (clientId == null) return false
                // A failed LOLa init likewise leaves all state untouched, including
                // LOLaHelper.isEnable, which is only written on the line below.
                if (!LOLaHelper.isSuccess(LOLaHelper.init(appContext, clientId))) {
                    Timber.d("initSDK LOLa init is Failed")
                    return false
                }
            }
            // Maps null to true, matching the branch above. Every isLOLaDisabled check in this
            // object reads this value.
            LOLaHelper.isEnable = enableLOLa ?: true

            // Context and callback are set before anything below that might call back into the
            // app; sendMessageToApp reads the lateinit callback and would throw if it were unset.
            AuPayFacade.context = appContext
            AuPayFacade.callback = auPayCallback

            // The application-level setup receives the same context the facade keeps.
            AuPayApplication.initSDKApplication(AuPayFacade.context)

            // The preferences are built from the stored app context rather than from a caller's
            // activity.
            prefs = PreferenceManager.getDefaultSharedPreferences(AuPayFacade.context)

            // 秘匿の為のHash化
            ConcealmentComponent.setMd5HashingConcealment(appContext, isAfterSpecificVersion)
            // 改ざん防止処理(ネイティブ)
            functionTamperproof(AuPayFacade.context, isAfterSpecificVersion)

            // The flag is only set after the hashing and tamper-proof steps, so a throw from
            // either leaves the SDK uninitialized.
            isInitializedSDK = true
            CameraPermissionComponent().saveCameraSettingDialogTitle(appContext)
            // Registers a static hook on BaseActivity that routes its notification to the app as
            // MSG_STOPPED_AU_PAY; each successful init replaces any earlier hook.
            BaseActivity.shutdown = (object : BaseActivity.ShutdownInterface {
                override fun notifyToApp() {
                    sendMessageToApp(AuPayMessage.MSG_STOPPED_AU_PAY)
                }
            })
            // Logs the two concealment values under these labels for debug builds.
            Timber.d("strangeCat is " + ConcealmentComponent.getConcealment())
            Timber.d("strangeDog is " + ConcealmentComponent.getMd5HashingConcealment())

            // Reached only on the first successful init.
            true
        }
    }

    // 改ざん防止処理: stand-in for the device-side native check, whose library is not part of the
    // module; it checks nothing and sets no concealment value, so no check that needs one passes.
    @Suppress("UNUSED_PARAMETER")
    private fun functionTamperproof(context: Context, isAfterSpecificVersion: Boolean) = Unit

    /**
     * LOLaが無効のどうかの判定を提供します
     * @return true --> 無効 false --> 有効
     */
    private val isLOLaDisabled: Boolean
        get() = !LOLaHelper.isEnable

    /**
     * SDKが開始しているかどうかを判定します。
     *
     * @return SDK利用中かどうかのフラグ
     */
    private val isStartedAuPay: Boolean
        get() = BaseActivity.runningActivityes.size != 0

    /**
     * SDKのActivityの状態を判定するためのActivityLifecycleCallbacksです。
     */
    open class ActivityLifeCycle : AuPayApplication.DefaultActivityLifecycleCallbacks() {
        /**
         * 現在表示中のActivityがSDK内のActivityかどうかを判定します。
         *
         * @param activity 判定したいActivity
         * @return SDK内のActivityかどうかの判定値
         */
        fun isDisplayingSdkActivity(activity: Activity): Boolean {
            // The is check also matches any subclass of BaseActivity, so every SDK screen derived
            // from it counts.
            return activity is BaseActivity
        }

        /**
         * ActivityのStatusが復帰してきたばかりのものかどうかの判定値を返します。
         *
         * @return 復帰してきたstatusかどうかの判定値
         */
        val isReturnedToForeground: Boolean
            get() = getActivityStatus() === AuPayApplication.ActivityStatus.RETURNED_TO_FOREGROUND
    }

    /**
     * 決済時に利用する種別です。
     */
    enum class AuPayType(val id: String) {

        /** タイプ選択画面を表示させたい場合のtype */
        TYPE_SELECT("select"),
        /** CPM画面を表示させたい場合のtype */
        TYPE_CPM("cpm"),
        /** MPM画面を表示させたい場合のtype */
        TYPE_MPM("mpm");

        /**
         * Looks up an AuPayType by its id string.
         */
        companion object {
            /** idを元にAuPayTypeを取得します。存在しない場合は[AuPayType.TYPE_SELECT]を返します  */
            fun valueOfCode(id: String): AuPayType {
                // Matching is exact and case-sensitive. For example, "cpm" gives TYPE_CPM, while
                // "CPM", "" or any unknown id falls back to TYPE_SELECT.
                return values().find { it.id == id } ?: TYPE_SELECT
            }
        }
    }

    /**
     * QR表示画面を開く際のオプション
     *
     * @param isDisplayQrCode QRコードを表示するかどうかのフラグ
     * @param payMode 決済モード
     * @param brightnessPolicy 画面の明るさの設定方針
     * @param isDisplayPoint ポイントを表示するかどうかのフラグ
     * @param isDisplayCoupon クーポンを表示するかどうかのフラグ
     * @param isDisplayPaymentHistory 決済履歴を表示するかどうかのフラグ
     * @param firstScreen 最初に表示する画面
     * @param isHideBalance 残高を非表示にするかどうか(nullの場合は設定しない)
     */
    data class AuPayOptions(
        var isDisplayQrCode: Boolean = false,
        var payMode: PayMode = PayMode.ONETIME,
        var brightnessPolicy: BrightnessPolicy = BrightnessPolicy.SWITCH_BY_USER_ACTION,
        var isDisplayPoint: Boolean = true,
        var isDisplayCoupon: Boolean = true,
        var isDisplayPaymentHistory: Boolean = true,
        var firstScreen: Screen = Screen.HOME,
        var isHideBalance: Boolean? = null
    ): Serializable

    /**
     * 決済時の開始画面
     */
    enum class Screen {
        /** ホーム画面 */
        HOME,
        /** チャージ画面 */
        CHARGE,
        /** 規約画面 */
        TERMS,
        /** クーポン一覧画面 */
        COUPON
    }

    /**
     * 決済モード
     */
    enum class PayMode {
        /** 単発モード */
        ONETIME,
        /** 連続モード */
        CONTINUING
    }

    /**
     * 画面の明るさ処理のモードです。
     */
    enum class BrightnessPolicy {
        /** ユーザー操作に応じて切り替える */
        SWITCH_BY_USER_ACTION,
        /** コード表示中は最大にする */
        MAX_WHILE_DISPLAY_CODE
    }

    /**
     * ログイン状態を表します。
     */
    enum class AuPayLoginStatus {
        /** ログイン状態 */
        LOGGED_IN,
        /** ログインしていない状態 */
        NOT_LOGGED_IN,
        /** 認証トークンが保存されていない状態 */
        NOT_LOGGED_IN_NOTHING_AUTH_TOKEN
    }

    /**
     * auPay情報の取得に失敗した場合のエラー種別です。
     */
    enum class AuPayDataError {
        /** まだSDKが初期化されていない場合 */
        NOT_INITIALIZED,

        /** VTKTが保持されていない場合 */
        NOT_SET_TOKEN,

        /** ログインがされていない場合 */
        NOT_LOGGED_IN,

        /** リクエストがされていない場合 */
        NO_REQUEST,

        /** 既にリクエスト中でレスポンス待ちの場合 */
        REQUESTING,

        /** SDK起動中の場合 */
        STARTED_PAY_SDK,

        /** トークンの再取得が必要な場合 */
        NEED_REFRESH_TOKEN,

        /** ログアウトする必要がある場合 */
        NEED_LOG_OUT,

        /** ユーザー情報APIエラーにより、auPayが利用できない場合 */
        USERINFO_ERROR,

        /** プリペイド未保有 */
        PREPAID_NON_HOLD,

        /** プリペイド申込中 */
        PREPAID_APPLYING,

        /** プリペイドがロックされている場合 */
        PREPAID_LOCKED,

        /** プリペイドが初回ロックされている場合 */
        PREPAID_FIRST_LOCKED,

        /** 法人ユーザーの場合 */
        PREPAID_CORPORATE_USER,

        /** SDKの更新が必要な場合 */
        REQUIRED_UPDATE_SDK,

        /** 通信エラーの場合 */
        NETWORK_ERROR,

        /** SDKが利用できない場合 */
        UNAVAILABLE_SDK,
        /** 同意必要な場合 */
        NEED_AGREEMENT
    }

    /**
     * auPay情報の取得に失敗した場合のエラー情報を保持するclassです。
     *
     * @param auPayDataError エラー内容の種別
     * @param errorMessage エラーメッセージ
     * @param buttonMessage エラー画面のボタンの文言
     * @param transitionURL エラー画面で遷移すべきurl
     */
    data class AuPayDataErrorInfo(
        val auPayDataError: AuPayDataError,
        val errorMessage: String? = null,
        val buttonMessage: String? = null,
        val transitionURL: String? = null
    )

    /**
     * 残高情報の取得結果を示します。
     */
    enum class AuPayDataBalanceResult {

        /** 残高を表示可能な場合 */
        SUCCESS,
        /** 残高を表示できない場合 */
        UN_DISPLAYABLE
    }

    /**
     * Pontaポイントの取得結果を示します。
     */
    enum class AuPayDataPontaPointResult {

        /** ポイントを表示可能な場合 */
        SUCCESS,
        /** ポイントを表示できない場合 */
        UN_DISPLAYABLE
    }

    /**
     * WebMoney情報の取得結果を示します。
     */
    enum class AuPayDataWebMoneyResult {

        /** WebMoneyコードが取得できた場合 */
        SUCCESS,
        /** WebMoneyコードが取得できなかった場合 */
        FAILED
    }

    /**
     * requestAuPayInfoの取得結果を保持するclassです。
     *
     * @param balanceResult 残高の取得結果
     * @param balance 残高
     * @param pontaPointResult Pontaポイントの取得結果
     * @param pontaPoint Pontaポイント
     * @param isOwnedAuPoint auポイント保有有無 nullの場合は情報取得なし
     * @param isLinkedPonta Ponta連携有無 nullの場合は情報取得なし
     * @param webMoneyResult WebMoney情報の取得結果
     * @param webMoneyManageNumber WebMoneyコードの管理番号
     * @param webMoneyPINCode WebMoneyコードのPINコード
     * @param isHideBalance 残高を非表示にしているかどうか
     */
    data class AuPayInfo(
        val balanceResult: AuPayDataBalanceResult?,
        val balance: Long?,
        val pontaPointResult: AuPayDataPontaPointResult?,
        val pontaPoint: Long?,
        val isOwnedAuPoint: Boolean?,
        val isLinkedPonta: Boolean?,
        val webMoneyResult: AuPayDataWebMoneyResult?,
        val webMoneyManageNumber: String?,
        val webMoneyPINCode: String?,
        val isHideBalance: Boolean?
    )

    /**
     * requestAuPayInfoの結果を受け取るcallbackです。
     */
    interface RequestAuPayInfoResult {

        /**
         * auPayの情報取得に成功したことを通知します。
         *
         * @param auPayInfo 取得したauPayの情報
         */
        fun onSuccessAuPayInfo(auPayInfo: AuPayInfo)

        /**
         * auPayの情報取得に失敗したことを通知します。
         *
         * @param auPayDataErrorInfo 失敗時のエラー情報
         */
        fun onError(auPayDataErrorInfo: AuPayDataErrorInfo)
    }


    /**
     * VTKT再取得後にSDKの処理を再開するためのhandlerです。
     */
    interface RetryHandler {
        /**
         * The default argument lets the retry run without a token; callers pass the refreshed
         * value when they have one.
         */
        fun exec(refreshedToken: String = "")
    }

    /**
     * SDKからアプリへ通知するためのcallbackです。
     */
    interface AuPayCallback {
        /**
         * 各種イベントを通知するcallback
         *
         * @param message 各種イベントを表すmessage
         */
        fun handleMessage(message: AuPayMessage)

        /**
         * VTKTが必要になった場合に呼び出されるcallback
         *
         * @param unit VTKT再取得後に処理を再開するためのhandler
         */
        fun refreshAuthToken(unit: RetryHandler?)
    }

    /**
     * SDKからアプリへ通知されるメッセージです。
     */
    enum class AuPayMessage {
        /** SDKが利用できないことを表すmessage */
        MSG_UNAVAILABLE_SDK,
        /** SDKの更新が必要なことを表すmessage */
        MSG_REQUIRED_UPDATE_SDK,
        /** カメラ権限が許可されたことを表すmessage */
        MSG_PERMISSION_GRANTED_CAMERA,
        /** カメラ権限が拒否されたことを表すmessage */
        MSG_PERMISSION_DENIED_CAMERA,
        /** コードの取得に失敗したことを表すmessage */
        MSG_FAILED_OBTAIN_CODE,
        /** コードの有効期限が切れたことを表すmessage */
        MSG_EXPIRED_CODE,
        /** コードの読み取りに失敗したことを表すmessage */
        MSG_FAILED_READ_CODE,
        /** 決済の完了を表すmessage */
        MSG_COMPLETED_PAYMENT,
        /** 決済待ちがキャンセルされたことを表すmessage */
        MSG_CANCELED_AWAIT_SETTLEMENT,
        /** 決済待ちが再開されたことを表すmessage */
        MSG_RESTARTED_AWAIT_SETTLEMENT,
        /** 決済に失敗したことを表すmessage */
        MSG_FAILED_PAYMENT,
        /** auPayが終了したことを表すmessage */
        MSG_STOPPED_AU_PAY,
        /** ログアウトを要求するmessage */
        MSG_REQUEST_LOG_OUT,
        /** ユーザー操作によりログアウトされたことを表すmessage */
        MSG_LOGOUT_BY_USER_ACTION,
        /** 同意処理が成功したことを表すmessage */
        MSG_SUCCEED_AGREE,
        /** 同意処理が失敗したことを表すmessage */
        MSG_FAILED_AGREE
    }

    /**
     * Passed to onConnectionFailure so the receiver can resume the interrupted flow by calling
     * execute.
     */
    interface ContinueCallback {
        fun execute()
    }

    /**
     * LOLaのログイン処理成功・失敗した場合のコールバックのinterface。
     */
    interface LoginNavigationCallback {
        /**
         * ログインに成功したことを通知するcallback
         */
        fun onSuccess()

        /**
         * ログインに失敗した場合のcallback
         *
         * @param errorCode エラーコード
         */
        fun onFailure(errorCode: Int)

        /**
         * ログインがキャンセルされた場合のcallback
         */
        fun onCancel()

        /**
         * 通信エラーが発生した場合のcallback
         *
         * @param callback 処理を継続するためのcallback
         */
        fun onConnectionFailure(callback: ContinueCallback)

        /**
         * エラーダイアログを表示すべき場合に呼び出すcallback
         *
         * @param message ダイアログに表示するメッセージ文言
         */
        fun onShouldDisplayErrorDialog(message: String)
    }

    /**
     * Notified through LOLaHelper.logoutNavigationCallback once the logout screen finishes.
     */
    interface LogoutNavigationCallback {
        /**
         * 処理完了後に呼び出すcallback
         */
        fun onFinish()
    }

    /**
     * LOLaのログイン画面を開始します。
     *
     * @param activity 呼び出し元のActivity
     * @param oidcParam ログインに使用するパラメータ
     * @param callback ログイン結果を受け取るcallback
     */
    @JvmOverloads
    fun login(activity: Activity, oidcParam: auIdLoginLOLa.OidcParam? = null, callback: LoginNavigationCallback?) {
        // With LOLa off this returns silently, and the callback is never called.
        if (isLOLaDisabled) {
            return
        }
        Timber.d("login")
        // The parameters and callback are kept in shared LOLaHelper fields rather than passed to
        // the screen. A later login or registerId call replaces them.
        val login = ParamForLolaLogin(oidcParam)
        LOLaHelper.paramForLolaLogin = login
        LOLaHelper.loginNavigationCallback = callback
        VTKTHelper.startGetVTKTWebViewActivity(activity)
    }

    /**
     * ログインボタン画像を返します。LOLaが無効の場合はnullを返します。
     */
    fun getLoginImageButton(): auIdLoginLOLa.LoginImageButton? {
        // Callers must handle null, which is returned whenever LOLa is off.
        if (isLOLaDisabled) {
            Timber.d("getLoginImageButton LOLa\u6a5f\u80fd\u30aa\u30d5 null\u3092\u8fd4\u5374")
            return null
        }
        return LOLaHelper.loadLoginImageButton()
    }

    /**
     * auPay画面を開始します。
     *
     * @param payType 決済タイプ
     * @param options 表示時のオプション。nullの場合はpayTypeに応じたデフォルト値を使用します。
     */
    fun startAuPay(payType: AuPayType, options: AuPayOptions? = null) {
        // This local shadows the field of the same name; its initializer still reads the field,
        // because the local is not in scope until it is declared. With LOLa on, the field is
        // ignored and only the stored LOLa token counts.
        val isSetAuthToken = if (isLOLaDisabled) {
            isSetAuthToken
        } else {
            val savedToken = LOLaHelper.loadVTKT()
            // A failed load clears all LOLa data and counts as no token, while a successful load
            // with no data counts as no token without clearing anything.
            if (LOLaHelper.isSuccess(savedToken.getResult())) {
                if (!LOLaHelper.isNoData(savedToken)) {
                    true
                } else {
                    false
                }
            } else {
                LOLaHelper.clearAll(); false
            }
        }

        // Start only when initialized, holding a token and no SDK activity is running. A second
        // startAuPay while a screen is open is ignored apart from the log line.
        if (!isInitializedSDK || !isSetAuthToken || isStartedAuPay) {
            Timber.d("isInitializedSDK = $isInitializedSDK isSetAuthToken = $isSetAuthToken isStartedAuPay() = $isStartedAuPay")
            return
        }

        // Clears the stop flag that stopSDK sets, so screens opened from here are not treated as
        // stopping.
        BaseActivity.setIsStopSdk(false)
        // A pending info request is cancelled with STARTED_PAY_SDK as its reason, since
        // requestAuPayInfo refuses to run while the SDK is started.
        if (RequestAuPayInfoComponent().isGettingAuPayInfo) RequestAuPayInfoComponent().onCancel(
            AuPayDataError.STARTED_PAY_SDK
        )

        // クーポン画面を初回表示しない場合、または保存済みのクーポンIDが空の場合はクーポンIDを削除
        if (options == null || options.firstScreen != Screen.COUPON || !options.isDisplayCoupon || HomeComponent().loadCouponIdForFirstScreen()?.isEmpty() == true) {
            // The saved coupon ID survives only when options are given, firstScreen is COUPON,
            // coupons are displayed and the stored ID is not empty. For example, null options or
            // firstScreen HOME clears it. A null stored ID makes the empty check false, so it
            // alone does not trigger clearing.
            HomeComponent().clearCouponIdForFirstScreen()
        }
        // Must run after the clearing above. The saved flag is true exactly when no coupon ID
        // remains for the first screen.
        HomeComponent().saveIsCalledStartAuPayForChargeTutorial(HomeComponent().loadCouponIdForFirstScreen() == null)

        // Payment info and the logical coupon ID from an earlier session are dropped before the
        // new session is set up.
        HomeComponent().clearPaymentInfo()
        HomeComponent().clearLogicalCouponId()

        val targetOptions: AuPayOptions
        if (options != null) {
            // The copy separates the saved options from the caller's object, whose fields are all
            // var.
            targetOptions = options.copy()
        } else {
            // Only TYPE_SELECT differs from the constructor defaults, by turning isDisplayQrCode
            // on.
            targetOptions = setDefaultOptionByPayType(payType)
        }

        // Pay type and options are saved before the transition below so the first screen can read
        // them.
        HomeComponent().savePayType(payType)
        HomeComponent().saveOptions(targetOptions)

        // A null isHideBalance leaves the stored setting as it was; only an explicit true or false
        // overwrites it.
        targetOptions.isHideBalance?.let {
            HomeComponent().saveIsHideBalance(it)
        }

        // Navigation comes last, after all per-session state is written, and starts from the
        // stored app context rather than a caller activity.
        TransitionHelper.transitionTop(context)

    }

    /**
     * PayTypeごとのデフォルトオプションを生成して返却します。
     *
     * @param payType 決済タイプ
     */
    private fun setDefaultOptionByPayType(payType: AuPayType): AuPayOptions {
        // The when is exhaustive over AuPayType, so adding a type requires a branch here.
        return when (payType) {
            // CPM and MPM build identical options; isDisplayQrCode keeps its default of false.
            AuPayType.TYPE_CPM -> {
                AuPayOptions(
                    payMode = PayMode.ONETIME,
                    brightnessPolicy = BrightnessPolicy.SWITCH_BY_USER_ACTION,
                    isDisplayPoint = true,
                    isDisplayPaymentHistory = true,
                    isDisplayCoupon = true,
                    firstScreen = Screen.HOME,
                    isHideBalance = null
                )
            }
            AuPayType.TYPE_MPM -> {
                AuPayOptions(
                    payMode = PayMode.ONETIME,
                    brightnessPolicy = BrightnessPolicy.SWITCH_BY_USER_ACTION,
                    isDisplayPoint = true,
                    isDisplayPaymentHistory = true,
                    isDisplayCoupon = true,
                    firstScreen = Screen.HOME,
                    isHideBalance = null
                )
            }
            // The only type whose defaults show the QR code.
            AuPayType.TYPE_SELECT -> {
                AuPayOptions(
                    isDisplayQrCode = true,
                    payMode = PayMode.ONETIME,
                    brightnessPolicy = BrightnessPolicy.SWITCH_BY_USER_ACTION,
                    isDisplayPoint = true,
                    isDisplayPaymentHistory = true,
                    isDisplayCoupon = true,
                    firstScreen = Screen.HOME,
                    isHideBalance = null
                )
            }
        }
    }


    /**
     * VTKTを設定します。
     * authIDが以前のものと異なる場合は、リクエストをキャンセルしSDKを停止します。
     *
     * @param vtkt 設定するVTKT
     * @param authID 認証ID
     * @return VTKTが正常に設定できたかどうか
     */
    fun setAuthToken(vtkt: String?, authID: String?): Boolean {
        // Before init nothing is stored, not even the authID.
        if (!isInitializedSDK) return false

        // The authID is handled even when vtkt is null, so a call with only an authID still
        // records it.
        if (authID != null) {
            // When the ID differs from the saved one, the running request and SDK are stopped
            // before the new ID is saved. The comparison must run before saveAuthIDIfNeeded
            // overwrites the old ID.
            if (AuthInfoComponent.isAuthApp &&
                AuthInfoComponent.hasAuthId() &&
                !AuthInfoComponent.comparePreviousAuthIDWith(authID)
            ) {
                cancelRequest()
                stopSDK()
            }
            AuthInfoComponent.saveAuthIDIfNeeded(
                authID
            )
        }

        // A null token returns false after any authID handling above has already run.
        if (vtkt == null) return false
        // lola無効の時
        if (isLOLaDisabled) {
            // Only a SHA-256 hash of the previous token is kept for comparison.
            val hashVtkt = VtktComponent().loadHashingVtkt()
            val vtktSha256 = vtkt.toSha256()
            // A different token, including the first one ever set, resets the per-user state
            // below. Passing the same token again keeps the state and only re-saves the token.
            if (hashVtkt != vtktSha256) {
                Timber.d("resetStatus")
                VtktComponent().saveHashingVtkt(vtktSha256)
                AgreementComponent().saveIsSuccessQrUseStart(false)
                // Long.MIN_VALUE is the earliest storable date.
                AgreementComponent().saveNextAgreementCheckDate(Long.MIN_VALUE)
                // hideBalanceを初期化
                HomeComponent().saveIsHideBalance(false)
                // 通知IDを削除
                NotificationInfoComponent().clearNotificationId()
                // 前回の残高・ポイント等を初期化
                HomeComponent().saveLastBalance(0)
                // Last balance and last point are reset to fixed starting values.
                HomeComponent().saveLastPoint(-99)
                HomeComponent().saveIsShowPointBadge(false)
                HomeComponent().saveShouldCheckAutoCharge(true)

                // 初回表示用のクーポンIDを削除
                HomeComponent().clearCouponIdForFirstScreen()
            }
            // In this mode the token is always saved and the in-memory flag set, whether or not
            // the hash changed.
            VtktComponent().saveVtktToken(vtkt)
            isSetAuthToken = true
            return true
        } else {
            val savedToken = LOLaHelper.loadVTKT()
            // A failed read wipes all LOLa data and rejects the token.
            if (!LOLaHelper.isSuccess(savedToken.getResult())) {
                Timber.d("getSecureString result not Success")
                LOLaHelper.clearAll(); return false
            }
            // An existing token is kept, and the new one is rejected with false.
            if (!LOLaHelper.isNoData(savedToken)) {
                Timber.d("secureString already exists")
                return false
            }
            val saved = LOLaHelper.saveVTKT(vtkt)
            // Only a confirmed save returns true; a failed save also wipes all LOLa data.
            if (LOLaHelper.isSuccess(saved)) {
                Timber.d("Success save SecureStrings")
                return true
            }
            Timber.d("failure save SecureStrings")
            LOLaHelper.clearAll()
            return false
        }
    }

    /**
     * 初回表示画面用のクーポンIDを保存します。SDK起動中は保存しません。
     * @param couponId クーポンID
     */
    fun setCouponId(couponId: String) {
        // While any SDK activity is running the call is ignored silently.
        if (!isStartedAuPay) HomeComponent().saveCouponIdForFirstScreen(couponId)
    }


    /**
     * 起動中のSDKの画面を終了し、メモリ上の情報をクリアします。
     */
    fun stopSDK() {
        // Does nothing before init, so stopSDK is safe to reach from setAuthToken only after the
        // init check there.
        if (!isInitializedSDK) return

        // The stop flag is raised before screens are finished so they can see it while closing.
        BaseActivity.setIsStopSdk(true)

        // With no screen open, the app is told at once that the SDK stopped; otherwise this method
        // only finishes the open screens.
        if (BaseActivity.runningActivityes.size == 0) {
            sendMessageToApp(AuPayMessage.MSG_STOPPED_AU_PAY)
        }
        BaseActivity.runningActivityes.forEach {
            // Screens already finishing are skipped so finish is not requested twice.
            if (!it.isFinishing) {
                it.finish()
            }
        }
        // Only in-memory and cache state is cleared here; stored tokens and preferences remain.
        HomeComponent().clearOnMemory()
        HomeComponent().clearLogicalCouponId()
        AuPayInfoInquiryComponent().clearAll()
        AgreementComponent().clearOnMemory()
        SchemePaymentInfoCacheHelper.clear()
    }

    /**
     * ASTトークンを引き継いでログインする画面を開始します。
     */
    @Suppress("unused")
    fun takeOverAstToken(
        activity: Activity,
        tokenType: String,
        astToken: String,
        callback: LoginNavigationCallback?
    ) {
        // With LOLa off this returns silently and the callback is never called.
        if (isLOLaDisabled) {
            return
        }

        Timber.d("takeOverAstToken tokenType_$tokenType")
        LOLaHelper.loginNavigationCallback = callback

        // 画面開始
        val intent = Intent(activity, TakeOverVTKTWebViewActivity::class.java)
        // FLAG_ACTIVITY_SINGLE_TOP reuses the take-over screen if it is already on top instead of
        // stacking a second one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The screen reads the token and its type from these two extras.
        intent.putExtra("tokenType", tokenType)
        intent.putExtra("token", astToken)
        activity.startActivity(intent)

    }

    /**
     * auPayの情報(残高・ポイント・WebMoney管理番号)を取得します。
     * 取得できない状態の場合は[RequestAuPayInfoResult.onError]で通知します。
     *
     * @param isGetBalance 残高情報を取得するかどうかのフラグ
     * @param isGetPoint ポイント情報を取得するかどうかのフラグ
     * @param isGetWebMoneyManageNumber WebMoney管理番号を取得するかどうかのフラグ
     */
    fun requestAuPayInfo(
        requestAuPayInfoResult: RequestAuPayInfoResult,
        isGetBalance: Boolean = false,
        isGetPoint: Boolean = false,
        isGetWebMoneyManageNumber: Boolean = false
    ) {
        // Checks run in a fixed order and the first failure is reported. For example, with all
        // flags false while the SDK is running, the caller gets STARTED_PAY_SDK, not NO_REQUEST.
        if (!isInitializedSDK) {
            requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.NOT_INITIALIZED)); return
        }

        // With LOLa off only the in-memory token flag is checked; with LOLa on the full
        // getLoginStatus check runs, and it may clear LOLa data.
        if (isLOLaDisabled) {
            if (!isSetAuthToken) {
                requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.NOT_SET_TOKEN)); return
            }
        } else {
            // NOT_LOGGED_IN_NOTHING_AUTH_TOKEN also fails this check and is reported as
            // NOT_LOGGED_IN.
            if (getLoginStatus() != AuPayLoginStatus.LOGGED_IN) {
                requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.NOT_LOGGED_IN)); return
            }
        }

        // 取得処理中の場合はエラー
        if (RequestAuPayInfoComponent().isGettingAuPayInfo) {
            requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.REQUESTING)); return
        }

        // SDK起動中ならエラー
        if (isStartedAuPay) {
            requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.STARTED_PAY_SDK)); return
        }

        // 何も要求されていない場合
        if (!isGetBalance && !isGetPoint && !isGetWebMoneyManageNumber) {
            requestAuPayInfoResult.onError(AuPayDataErrorInfo(AuPayDataError.NO_REQUEST)); return
        }

        // Reads the stored app context, so it depends on initSDK having run, which the first check
        // guarantees.
        RequestAuPayInfoComponent().saveIsIntentSafeForAuPayApp(context = context)

        // 通信起動
        RequestAuPayInfoComponent().getAuPayInfo(
            requestAuPayInfoResult,
            isGetBalance,
            isGetPoint,
            isGetWebMoneyManageNumber
        )
    }

    /**
     * 実行中のauPay情報取得をキャンセルします。
     */
    fun cancelRequest() {
        // Cancels without the reason that startAuPay passes.
        RequestAuPayInfoComponent().onCancel()
    }

    /**
     * アプリにメッセージを通知します。
     */
    fun sendMessageToApp(message: AuPayMessage) {
        // Throws if called before initSDK has set the lateinit callback.
        callback.handleMessage(message)
    }

    /**
     * アプリにVTKTの再取得を依頼します。
     */
    fun sendRefreshVtktToApp() {
        // Gives the app the shared retry handler so it can resume the SDK's work after obtaining a
        // new token.
        callback.refreshAuthToken(RetryHelper.retryObject)
    }

    /**
     * 残高非表示設定を保存します。
     */
    fun setHideBalance(isHideBalance: Boolean) {
        // Writes the same stored value that startAuPay writes from options.isHideBalance.
        HomeComponent().saveIsHideBalance(isHideBalance)
    }

    /**
     * 残高非表示設定を取得します。
     */
    fun getHideBalance(): Boolean {
        return HomeComponent().loadIsHideBalance()
    }

    /**
     * LOLaのログアウト画面を開始します。
     *
     * @param activity 呼び出し元のActivity
     * @param logoutNavigationCallback ログアウト完了を受け取るcallback
     */
    fun logout(
        activity: Activity,
        logoutNavigationCallback: LogoutNavigationCallback
    ) {
        // With LOLa off this returns silently and the callback is never called.
        if (isLOLaDisabled) {
            return
        }

        // 画面終了リスナー登録
        LOLaHelper.logoutNavigationCallback = logoutNavigationCallback
        // 画面開始
        VTKTHelper.startRemoveVTKTWebViewActivity(activity)
    }

    /**
     * ログイン状態を返します。
     */
    fun getLoginStatus(): AuPayLoginStatus {
        // With LOLa off this is always NOT_LOGGED_IN, even after setAuthToken has stored a token.
        if (isLOLaDisabled) {
            return AuPayLoginStatus.NOT_LOGGED_IN
        }
        // No refresh token means logged out, and all LOLa data is cleared to match.
        if (!LOLaHelper.hasRefreshToken()) {
            Timber.d("getLoginStatus NOT_LOGGED_IN")
            LOLaHelper.clearAll()
            return AuPayLoginStatus.NOT_LOGGED_IN
        }
        val savedToken = LOLaHelper.loadVTKT()
        // A failed token read is also treated as logged out and clears everything.
        if (!LOLaHelper.isSuccess(savedToken.getResult())) {
            Timber.d("getLoginStatus NOT_LOGGED_IN result is Failure")
            LOLaHelper.clearAll()
            return AuPayLoginStatus.NOT_LOGGED_IN
        }
        // A refresh token without a stored token is its own status; nothing is cleared in this
        // case.
        if (savedToken.getData().isNullOrEmpty()) {
            Timber.d("getLoginStatus NOT_LOGGED_IN_NOTHING_AUTH_TOKEN")
            return AuPayLoginStatus.NOT_LOGGED_IN_NOTHING_AUTH_TOKEN
        }
        Timber.d("getLoginStatus LOGGED_IN")
        return AuPayLoginStatus.LOGGED_IN
    }

    /**
     * AuthToken引継ぎが必要な状態であるかチェックして返す
     */
    @Suppress("unused", "MemberVisibilityCanBePrivate")
    fun isNeedImportASTCredential(): Boolean {
        // LOLa機能オフ時は処理しない
        if (isLOLaDisabled) {
            // Never reports a take-over need while LOLa is off.
            return false
        }
        Timber.d("isNeedImportASTCredential")
        val hasRefreshToken = LOLaHelper.hasRefreshToken()
        val loadCompletedTakeOverFlg = LOLaComponent().loadCompletedTakeOverFlg()
        // refreshTokenも引継ぎ完了フラグも無い場合は引継ぎが必要
        if (!hasRefreshToken && !loadCompletedTakeOverFlg) {
            Timber.d("isNeedImportASTCredential Need Take Over")
            return true
        } else {
            // 引継ぎ完了フラグを保存
            LOLaComponent().saveCompletedTakeOverFlg(true)
            return false
        }
    }

    /**
     * lolaの新規登録画面に遷移する
     */
    fun registerId(activity: Activity, callback: LoginNavigationCallback?) {
        // With LOLa off this returns silently and the callback is never called.
        if (isLOLaDisabled) {
            return
        }

        // 新規会員登録URLを生成
        val referrerUri =
            LOLaHelper.createNewMemberRegistrationUrl(context, LOLaHelper.NewMemberRegistrationType.MAIL_ADDRESS)

        // ログイン画面に渡すパラメータを設定
        LOLaHelper.paramForLolaLogin = ParamForLolaLogin(null, referrerUri, true)
        LOLaHelper.loginNavigationCallback = callback
        // 画面開始
        VTKTHelper.startGetVTKTWebViewActivity(activity)
    }

}
