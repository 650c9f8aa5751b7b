/*
 * Refreshes the auth token through LOLa and then reads a fresh VTKT from a web page, handing every
 * outcome to RetryHelper.retryObject. onCreate starts refreshAuthToken, and on success the
 * callback loads the returned URL. The WebView client then waits for the LOLa redirect to read and
 * save the VTKT. A saved VTKT is passed to exec. A failed refresh, a failed save, or a page that
 * finishes without redirecting calls exec with no argument. The hooked flag links hookUrl to
 * pageFinished, and every finished page ends the activity.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler
import com.lanretix.android.lola.auIdLoginLOLa
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * VTKTの値取得用WebViewActivity
 */
internal class UpdateVTKTWebViewActivity: VTKTWebViewActivity() {
    /**
     * WebViewClientの作成
     * @return VTKTWebViewClientBase 本Activityに設定するWebViewClient
     */
    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            /**
             * Stays false unless hookUrl saw the redirect; in that case pageFinished clears stored
             * data and retries without a VTKT.
             */
            var hookedRedirectUrl: Boolean = false

            override fun handleError() {}

            /**
             * sslエラーハンドラ
             */
            override fun handleError(sslErrorHandler: SslErrorHandler?) {
                // Cancelling aborts the load rather than continuing past the certificate error.
                sslErrorHandler?.cancel()
            }

            /**
             * VTKTの取得
             * @return String VTKTの文字列
             */
            private fun getVTKT(): String {
                return VTKTHelper.getVtkt(getString(jp.bravovel.aupay.R.string.jp_bravovel_aupay_wallet_top_url));
            }

            /**
             * 認証情報の破棄とリトライ処理実行
             */
            private fun requestLogoutDialog() {
                // Stored LOLa data is cleared first, then the pending retry runs in a coroutine
                // with no VTKT.
                LOLaHelper.clearAll()
                launch {
                    RetryHelper.retryObject?.exec()
                }
            }

            /**
             * VTKTの保存
             * @return Result LOLA SDK処理結果
             */
            private fun saveVTKT(vtkt: String): auIdLoginLOLa.Result {
                return LOLaHelper.saveVTKT(vtkt);
            }

            override fun hookUrl(url: String?): Boolean {
                if(url == null) {
                    return false
                }
                val redirectUrl = getString(jp.bravovel.aupay.R.string.jp_bravovel_aupay_redirect_url_for_lola)
                if (url.startsWith(redirectUrl)) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    hookedRedirectUrl = true

                    // The value saved here is the same one later passed to the retry, so the
                    // retried work receives the new VTKT.
                    val vtkt = getVTKT()
                    val resultError = saveVTKT(vtkt)
                    // A failed save goes through the refresh callback as STORE_SECURE_STRING,
                    // which leaves finishing to pageFinished and still retries without a VTKT.
                    if(LOLaHelper.isSuccess(resultError)){
                        launch {
                            RetryHelper.retryObject?.exec(vtkt)
                        }
                    } else {
                        // VTKT保存エラーはログインエラー同等とみなし
                        refreshAuthTokenResultCallback.onFailure(LOLaHelper.LOLaApiType.STORE_SECURE_STRING, resultError)
                    }
                    return true
                }
                return false
            }

            override fun pageFinished() {
                if (!hookedRedirectUrl) {
                    requestLogoutDialog()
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

        // A success here only starts the refresh; the page load follows in the callback's
        // onSuccess. A failure returned here finishes at once and retries without a VTKT.
        val resultError = LOLaHelper.refreshAuthToken(refreshAuthTokenResultCallback)
        if(LOLaHelper.isSuccess(resultError)){
        } else {
            finish()
            launch {
                RetryHelper.retryObject?.exec()
            }
        }
    }

    private val refreshAuthTokenResultCallback: LOLaHelper.Callback = object : LOLaHelper.Callback {
        override fun onSuccess(bravovelUrl: String?) {
            Timber.d("UpdateVTKTWebViewActivity refreshAuthTokenResultCallback onSuccess")

            loadURLForGetVTKT(bravovelUrl)
        }

        override fun onFailure(lolaApiType: LOLaHelper.LOLaApiType, result: auIdLoginLOLa.Result) {
            Timber.d("UpdateVTKTWebViewActivity refreshAuthTokenResultCallback onFailure: result_"+ result)
            // STORE_SECURE_STRING failures come from hookUrl, where pageFinished finishes the
            // activity, so only other API types finish it here.
            if (lolaApiType != LOLaHelper.LOLaApiType.STORE_SECURE_STRING) {
                this@UpdateVTKTWebViewActivity.finish()
            }
            when(result.getCode()) {
                // Only these two codes clear stored data; every failure, whatever its code, then
                // reaches the retry below with no VTKT.
                LOLaResultCode.ERR_NEED_DELETE_DATA.value,
                LOLaResultCode.RESULT_ERR_NEED_DELETE_DATA.value -> {
                    Timber.d("VtktWebViewActivity refreshAuthTokenResultCallback onFailure: データ破損等によりストレージクリアが必要")
                    LOLaHelper.clearAll()
                }
            }

            // リトライオブジェクトに処理を任せる
            launch {
                RetryHelper.retryObject?.exec()
            }
        }
    }

}
