/*
 * Takes over a login from an AST token passed in the launching intent, then reads a VTKT from a
 * web page. onCreate hands the token type and token to LOLaHelper.importAstCredential. On success,
 * the callback loads the returned URL into the WebView. The WebView client waits for the LOLa
 * redirect URL, then reads and saves the VTKT and either reports success or sends the save error
 * into the same failure callback. The hooked flag, shared by hookUrl and pageFinished, decides
 * whether a finished page means re-login, and every finished page ends the activity.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler
import com.lanretix.android.lola.auIdLoginLOLa
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import timber.log.Timber

/**
 * VTKTの値取得用WebViewActivity
 */
internal class TakeOverVTKTWebViewActivity: VTKTWebViewActivity() {

    /** AstCredentialの登録元Token種別 */
    private var aSTTokenType: String = ""

    /** AstCredentialの登録用Token */
    private var aSTToken: String = ""

    /**
     * WebViewClientの作成
     * @return VTKTWebViewClientBase 本Activityに設定するWebViewClient
     */
    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            /**
             * Set only in hookUrl; if the page finishes without ever reaching the redirect URL it
             * stays false, and pageFinished treats that as a failed VTKT fetch.
             */
            var hookedRedirectUrl: Boolean = false

            /**
             * Left empty, so this error hook has no effect here; SSL errors are handled by the
             * overload below.
             */
            override fun handleError() {}

            /**
             * sslエラーハンドラ
             */
            override fun handleError(sslErrorHandler: SslErrorHandler?) {
                // Cancelling makes the WebView abort the load instead of proceeding past the
                // certificate error; a null handler is ignored.
                sslErrorHandler?.cancel()
            }

            /**
             * VTKTの取得
             * @return String VTKTの文字列
             */
            private fun getVTKT(): String {
                // Only called from hookUrl, after the redirect has been seen, and scoped to the
                // wallet top URL resource.
                return VTKTHelper.getVtkt(getString(jp.bravovel.aupay.R.string.jp_bravovel_aupay_wallet_top_url));
            }

            /**
             * VTKTの保存
             * @return Result LOLA SDK処理結果
             */
            private fun saveVTKT(vtkt: String): auIdLoginLOLa.Result {
                return LOLaHelper.saveVTKT(vtkt);
            }

            /**
             * Returns true only for URLs that start with the redirect resource string; a null or
             * any other URL returns false.
             */
            override fun hookUrl(url: String?): Boolean {
                if(url == null) {
                    return false
                }
                val redirectUrl = getString(jp.bravovel.aupay.R.string.jp_bravovel_aupay_redirect_url_for_lola)
                if (url.startsWith(redirectUrl)) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    // Set before saving, so pageFinished skips re-login even when the save fails;
                    // that failure is reported through the callback instead.
                    hookedRedirectUrl = true

                    val resultError = saveVTKT(getVTKT())
                    // A failed save reaches the import callback as STORE_SECURE_STRING, so that
                    // callback does not finish the activity and leaves it to pageFinished.
                    if (LOLaHelper.isSuccess(resultError)) {
                        LOLaHelper.loginNavigationCallback?.onSuccess()
                    } else {
                        // VTKT保存エラーはログインエラー同等とみなし
                        importAstCredentialResultCallback.onFailure(LOLaHelper.LOLaApiType.STORE_SECURE_STRING, resultError)
                    }

                    return true
                }
                return false
            }

            override fun pageFinished() {
                // Example: the page finishes on some other URL, the flag is still false, re-login
                // is requested, and the activity finishes either way.
                if (!hookedRedirectUrl) {
                    // VTKT取得失敗時連携アプリの再ログイン処理
                    requestReLogin()
                }
                finish()
            }
        }
    }

    /**
     * 最初に一度実行されるライフサイクルメソッド
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingWebView(createWebViewClient())

        // A missing extra becomes an empty string, which is still passed on to
        // importAstCredential.
        aSTTokenType = this.intent.getStringExtra(TOKEN_TYPE) ?: ""
        aSTToken = this.intent.getStringExtra(TOKEN) ?: ""
        Timber.d("TakeOverVTKTWebViewActivity tokenType_$aSTTokenType")
        // A success here only starts the import; the page load happens later in the callback's
        // onSuccess. A non-success result ends the activity and reports its code.
        val resultError = LOLaHelper.importAstCredential(aSTTokenType, aSTToken, importAstCredentialResultCallback)
        if(LOLaHelper.isSuccess(resultError)){
        } else {
            finish()
            LOLaHelper.loginNavigationCallback?.onFailure(resultError.getCode())
        }
    }

    /**
     * ASTToken経由のログイン結果コールバック
     */
    private val importAstCredentialResultCallback: LOLaHelper.Callback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("TakeOverVTKTWebViewActivity importAstCredentialResultCallback onSuccess bravovelUrl_$bravovelUrl")

            loadURLForGetVTKT(bravovelUrl)
        }

        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            // STORE_SECURE_STRING failures come from hookUrl, where pageFinished finishes the
            // activity; every other API type finishes it here.
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING) {
                this@TakeOverVTKTWebViewActivity.finish()
            }
            when(result.getCode()) {
                LOLaResultCode.DISPLAY_TEXT.value -> {
                    //　ログイン失敗（ダイアログ表示）
                    val errorMessage = result.getMessage()
                    Timber.d("VtktWebViewActivity importAstCredentialResultCallback onFailure: ログイン失敗（ダイアログ表示要求） errorMessage_$errorMessage")
                    LOLaHelper.loginNavigationCallback?.onShouldDisplayErrorDialog(errorMessage!!)
                }
                LOLaResultCode.ERR_CONNECTION.value -> {
                    //　接続エラー処理(ネットワーク接続エラー)
                    Timber.d("VtktWebViewActivity importAstCredentialResultCallback onFailure: ネットワーク接続エラー")
                    // The continue callback re-runs only the import step; see
                    // createContinueCallback.
                    LOLaHelper.loginNavigationCallback?.onConnectionFailure(createContinueCallback(lolaApiType))
                }
                else -> {
                    // ログイン失敗処理
                    LOLaHelper.clearAll()
                    // Reached for every code except the two above, after clearAll has wiped the
                    // stored LOLa state.
                    LOLaHelper.loginNavigationCallback?.onFailure(result.getCode())
                }
            }
        }
    }

    /**
     * 接続エラー処理後の続行処理
     * @param lolaApiType LOLaHelper.LOLaApiType
     * @return AuPayFacade.ContinueCallback 接続エラー処理後の続行処理Callback
     */
    private fun createContinueCallback(lolaApiType: LOLaHelper.LOLaApiType): AuPayFacade.ContinueCallback {
        return object : AuPayFacade.ContinueCallback{
            override fun execute() {
                // Only an IMPORT_AST_CREDENTIAL failure is re-run, by restarting the take-over
                // with the token type and token kept from the intent; for any other type, such as
                // a STORE_SECURE_STRING connection error, nothing happens.
                when (lolaApiType) {
                    LOLaHelper.LOLaApiType.IMPORT_AST_CREDENTIAL -> {
                        AuPayFacade.takeOverAstToken(this@TakeOverVTKTWebViewActivity,
                            aSTTokenType, aSTToken, LOLaHelper.loginNavigationCallback)
                    }
                    else -> {
                        // No OP
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate.
         */
        const val TOKEN_TYPE = "tokenType"
        const val TOKEN = "token"
    }

}
