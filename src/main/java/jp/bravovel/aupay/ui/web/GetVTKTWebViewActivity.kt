/*
 * Runs a login screen that gets a VTKT through a WebView. On creation it either starts LOLa
 * authentication or refreshes a stored auth token. requestAuthenticationCallback chains into
 * getAuthToken, and both token paths report to authTokenOperationResultCallback, which loads the
 * VTKT page. The web client hooks the redirect URL, saves the VTKT and reports success through
 * LOLaHelper.loginNavigationCallback. Failures close the screen and reach that same callback as a
 * cancel, an error dialog, a connection failure with a retry hook, or a plain failure code.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler

import com.lanretix.android.lola.auIdLoginLOLa

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.VTKTHelper

import timber.log.Timber

class GetVTKTWebViewActivity : VTKTWebViewActivity() {

    /**
     * After authentication succeeds, it asks for an auth token whose result comes back through
     * authTokenOperationResultCallback. A non-success synchronous return closes the screen and
     * reports that code.
     */
    private val requestAuthenticationCallback: LOLaHelper.Callback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("requestAuthenticationCallback onSuccess 成功")
            val resultAuthToken = LOLaHelper.getAuthToken(authTokenOperationResultCallback)
            if (!LOLaHelper.isSuccess(resultAuthToken)) {
                notifyAppAndCloseScreenForSyncError(resultAuthToken.getCode())
            }
        }

        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            // The screen is closed before the failure is dispatched, so every branch below runs
            // with the activity finishing.
            finish()
            // APP_CANCEL and USER_CANCEL both end in onCancel, and nothing is cleared.
            if (result.getCode() == LOLaResultCode.APP_CANCEL.value) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: LOLaアプリキャンセル")
                LOLaHelper.loginNavigationCallback?.onCancel()
            } else if (result.getCode() == LOLaResultCode.USER_CANCEL.value) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: ユーザーキャンセル")
                LOLaHelper.loginNavigationCallback?.onCancel()
            } else if (result.getCode() == LOLaResultCode.DISPLAY_TEXT.value) {
                val errorMessage = result.getMessage()
                Timber.d(
                    "requestAuthenticationCallback onFailure 非同期エラー: ログイン失敗（ダイアログ表示要求） errorMessage_$errorMessage"
                )
                // For DISPLAY_TEXT, the result's message is the text the app is asked to show in
                // its dialog.
                LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(errorMessage!!)
            } else if (result.getCode() == LOLaResultCode.ERR_CONNECTION.value) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: ネットワーク接続エラー")
                // The continue callback carries the failing API type, so the app can restart the
                // flow later.
                LOLaHelper.loginNavigationCallback
                    ?.onConnectionFailure(createContinueCallback(lolaApiType))
            } else if (result.getCode() == LOLaResultCode.ERR_NEED_DELETE_DATA.value) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: データ破損等によりストレージクリアが必要")
                // Stored LOLa data is cleared before the failure code is reported.
                LOLaHelper.clearAll()
                LOLaHelper.loginNavigationCallback?.onFailure(result.getCode())
            } else {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: その他 ResultCode_${result.getCode()}")
                LOLaHelper.loginNavigationCallback?.onFailure(result.getCode())
            }
        }
    }

    private fun shouldOpenRegisterScreen(): Boolean {
        // A null paramForLolaLogin counts as not registering.
        return LOLaHelper.paramForLolaLogin?.isRegister == true
    }

    private fun hasRefreshTokenInLOLa(): Boolean {
        return LOLaHelper.hasRefreshToken()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingWebView(createWebViewClient())

        // Registration takes precedence over a stored refresh token: with isRegister true,
        // requestAuthentication runs even when a refresh token exists.
        if (shouldOpenRegisterScreen()) {
            notifyAppForSyncErrorIfNeed(LOLaHelper.requestAuthentication(this, requestAuthenticationCallback))
        } else if (hasRefreshTokenInLOLa()) {
            // The refresh path skips requestAuthentication entirely; its async result goes
            // straight to authTokenOperationResultCallback.
            val result = LOLaHelper.refreshAuthToken(authTokenOperationResultCallback)
            if (!LOLaHelper.isSuccess(result)) {
                notifyAppAndCloseScreenForSyncError(result.getCode())
            }
        } else {
            notifyAppForSyncErrorIfNeed(LOLaHelper.requestAuthentication(this, requestAuthenticationCallback))
        }
    }

    private fun notifyAppAndCloseScreenForSyncError(resultCode: Int) {
        // The screen closes first, then the failure code is passed to the navigation callback if
        // one is set.
        finish()
        LOLaHelper.loginNavigationCallback?.onFailure(resultCode)
    }

    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            /**
             * Set when the redirect URL is seen, so pageFinished can tell a page that ended
             * without producing a VTKT.
             */
            var hookedRedirectUrl = false
            override fun handleError(handler: SslErrorHandler?) {
                // An SSL error cancels the load rather than proceeding.
                handler?.cancel()
            }

            override fun handleError() {
                // Intentionally does nothing.
            }


            private fun vtkt(): String {
                // The VTKT is read through VTKTHelper, keyed by the wallet top URL string
                // resource.
                return VTKTHelper.getVtkt(getString(R.string.jp_bravovel_aupay_wallet_top_url))
            }

            private fun storeVTKT(vtkt: String): auIdLoginLOLa.Result {
                return LOLaHelper.saveVTKT(vtkt)
            }

            override fun hookUrl(url: String?): Boolean {
                if (url == null) {
                    return false
                }
                // URLs starting with the LOLa redirect prefix are consumed here (true); any other
                // URL returns false and loads normally.
                if (url.startsWith(getString(R.string.jp_bravovel_aupay_redirect_url_for_lola))) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    hookedRedirectUrl = true
                    val vtktResult = storeVTKT(vtkt())
                    if (LOLaHelper.isSuccess(vtktResult)) {
                        LOLaHelper.loginNavigationCallback?.onSuccess()
                    } else {
                        // A failed save is routed as STORE_SECURE_STRING, which that callback does
                        // not finish on; pageFinished closes the screen instead.
                        authTokenOperationResultCallback.onFailure(
                            LOLaHelper.LOLaApiType.STORE_SECURE_STRING,
                            vtktResult
                        )
                    }
                    return true
                }
                return false
            }

            override fun pageFinished() {
                // Reaching the end of a page without the redirect triggers requestReLogin; the
                // screen closes in both cases.
                if (!hookedRedirectUrl) {
                    requestReLogin()
                }
                finish()
            }
        }
    }

    /**
     * Receives token results from both getAuthToken and refreshAuthToken, plus VTKT save failures
     * from the web client. On success it loads the VTKT page with the URL it was given.
     */
    private val authTokenOperationResultCallback: LOLaHelper.Callback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("AuthTokenOperationResultCallback onSuccess")
            loadURLForGetVTKT(bravovelUrl)
        }

        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            // STORE_SECURE_STRING failures come from inside the WebView client, so the screen is
            // left for pageFinished to close.
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING) {
                finish()
            }
            if (result.getCode() == LOLaResultCode.DISPLAY_TEXT.value) {
                val errorMessage = result.getMessage()
                Timber.d(
                    "AuthTokenOperationResultCallback onFailure: ログイン失敗（ダイアログ表示要求） errorMessage_$errorMessage"
                )
                LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(errorMessage!!)
            } else if (result.getCode() == LOLaResultCode.ERR_CONNECTION.value) {
                Timber.d("AuthTokenOperationResultCallback onFailure: ネットワーク接続エラー")
                LOLaHelper.loginNavigationCallback
                    ?.onConnectionFailure(createContinueCallback(lolaApiType))
            } else {
                Timber.d("AuthTokenOperationResultCallback onFailure 非同期エラー: その他 ResultCode_${result.getCode()}")
                // Unlike requestAuthenticationCallback, any other code here clears all stored LOLa
                // data before reporting.
                LOLaHelper.clearAll()
                LOLaHelper.loginNavigationCallback?.onFailure(result.getCode())
            }
        }
    }

    private fun notifyAppForSyncErrorIfNeed(result: auIdLoginLOLa.Result) {
        if (!LOLaHelper.isSuccess(result)) {
            // If a LOLa login is already running, it is cancelled before the error is reported and
            // the screen closes.
            if (LOLaResultCode.ALREADY_STARTED.value == result.getCode()) {
                Timber.d("requestAuthenticationCallback onFailure 非同期エラー: LOLaログインが実行中")
                LOLaHelper.cancelInForeground()
            }
            notifyAppAndCloseScreenForSyncError(result.getCode())
        }
    }

    private fun createContinueCallback(apiType: LOLaHelper.LOLaApiType): AuPayFacade.ContinueCallback {
        return object : AuPayFacade.ContinueCallback {
            override fun execute() {
                // Only the authentication and token API types retry; others, including
                // STORE_SECURE_STRING, do nothing. Example: ERR_CONNECTION during
                // REFRESH_AUTH_TOKEN with isRegister false re-runs AuPayFacade.login with the
                // stored oidcParam.
                when (apiType) {
                    LOLaHelper.LOLaApiType.REQUEST_AUTHENTICATION,
                    LOLaHelper.LOLaApiType.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL,
                    LOLaHelper.LOLaApiType.GET_AUTH_TOKEN,
                    LOLaHelper.LOLaApiType.REFRESH_AUTH_TOKEN,
                    -> {
                        if (shouldOpenRegisterScreen()) {
                            Timber.d("re exec registerId")
                            AuPayFacade.registerId(this@GetVTKTWebViewActivity, LOLaHelper.loginNavigationCallback)
                        } else {
                            Timber.d("re exec login")
                            AuPayFacade.login(
                                    this@GetVTKTWebViewActivity,
                                    LOLaHelper.paramForLolaLogin?.oidcParam,
                                    LOLaHelper.loginNavigationCallback
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
