/*
 * Wraps one auIdLoginLOLa instance in a singleton and exposes its login-handoff operations:
 * initialization, authentication with or without a custom URL, token refresh and fetch, credential
 * import, VTKT load and save, data deletion and cancellation. Each asynchronous call takes a
 * Callback, and the private callback factories adapt the library's callbacks to it by tagging
 * failures with a LOLaApiType and turning any token success without a URL into a NEED_RE_LOGIN
 * failure. Shared state is the library instance plus the mutable paramForLolaLogin, isEnable and
 * navigation callbacks, which other code sets before the calls that read them. deleteData and
 * cancelInForeground treat a null return from the library as an uninitialized library and report
 * code 6 instead of throwing.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.lanretix.android.lola.auIdLoginLOLa
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.LOLaComponent
import jp.bravovel.aupay.util.core.LOLaResultCode
import timber.log.Timber

/**
 * LOLaラッパー
 */
object LOLaHelper {

    /**
     * Prefix for the log lines written by methods of this object; the callback objects log without
     * it.
     */
    private const val LOG_TAG = "[LOLa]"

    /**
     * Created once with the object and shared by every call, so all login state held by the
     * library lives in this single instance.
     */
    private val lola: auIdLoginLOLa = auIdLoginLOLa()

    /**
     * Read by the public requestAuthentication: a non-null customUrl selects the custom-URL path,
     * and oidcParam is passed through as is, becoming null when this whole value is null.
     */
    var paramForLolaLogin: ParamForLolaLogin? = null
    var loginNavigationCallback: AuPayFacade.LoginNavigationCallback? = null
    var logoutNavigationCallback: AuPayFacade.LogoutNavigationCallback? = null

    /**
     * With isEnable true the VTKT is refreshed by opening the update WebView activity; with it
     * false the refresh is delegated to AuPayFacade.sendRefreshVtktToApp instead.
     */
    fun reacquisitionOfVTKT(activity: Activity) {
        if (isEnable) {
            VTKTHelper.startUpdateVTKTWebViewActivity(activity)
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }
    }

    /**
     * True only when deleteData returns code 0, so an uninitialized library, which yields code 6
     * here, gives false.
     */
    fun clearAll(): Boolean {
        Timber.d("$LOG_TAG clearAll")
        val clearResult = deleteData()
        Timber.d("$LOG_TAG clearAll clearResult: code_${clearResult.getCode()}, message_${clearResult.getMessage()}")
        return clearResult.getCode() == 0
    }

    /**
     * Mutable switch, true by default, that selects the branch taken in reacquisitionOfVTKT.
     */
    var isEnable = true

    /**
     *  有効判定
     */
    fun isSuccess(result: auIdLoginLOLa.Result?): Boolean {
        // A null result compares null with the expected code and so counts as a failure, never as
        // success.
        return result?.getCode() == LOLaResultCode.NO_ERROR.value
    }

    fun isNoData(dataResult: auIdLoginLOLa.DataResult): Boolean {
        // Null data and an empty string both count as no data.
        return dataResult.getData().isNullOrEmpty()
    }


    /**
     * new member registration.
     */
    enum class NewMemberRegistrationType(val param: String) {
        MAIL_ADDRESS("srv=0"),
    }

    fun createNewMemberRegistrationUrl(
        context: Context,
        registrationType: NewMemberRegistrationType
    ): String {
        // Joins the resource URL, an ampersand and the type's param, so a base of .../reg?x=1 with
        // MAIL_ADDRESS becomes .../reg?x=1&srv=0.
        return context.getString(R.string.jp_bravovel_aupay_new_member_registration_url) +
                "&" +
                registrationType.param
    }

    /**
     *  LOLa 引き継ぎ enum.
     */
    enum class LOLaApiType {
        /**
         * Passed to Callback.onFailure so the receiver knows which call failed.
         */
        REQUEST_AUTHENTICATION,
        REQUEST_AUTHENTICATION_WITH_CUSTOM_URL,
        REFRESH_AUTH_TOKEN,
        GET_AUTH_TOKEN,
        IMPORT_AST_CREDENTIAL,
        STORE_SECURE_STRING,
    }

    /**
     *  LOLa 引き継ぎ callback.
     */
    interface Callback {
        /**
         * Receives null after either authentication path, and a non-empty URL after refresh,
         * getAuthToken or importAstCredential.
         */
        fun onSuccess(bravovelUrl: String?)
        fun onFailure(lolaApiType: LOLaApiType, result: auIdLoginLOLa.Result)
    }

    /**
     *  初期化
     */
    fun init(
        applicationContext: Context,
        clientId: String,
    ): auIdLoginLOLa.Result {
        // The library's result is logged and returned unchanged, so the caller decides how to act
        // on its code.
        val result = lola.init(applicationContext, clientId)
        Timber.d("$LOG_TAG init result: code = ${result.getCode()}, message = ${result.getMessage()}")
        return result
    }

    /**
     *  再認証要否チェック
     */
    fun hasRefreshToken(): Boolean {
        // Delegates directly to the library with no logging or conversion.
        return lola.hasRefreshToken()
    }

    /**
     *  ui画像取得
     */
    fun loadLoginImageButton(): auIdLoginLOLa.LoginImageButton? {
        return lola.loadLoginImageButton()
    }

    /**
     *  vtkt
     */
    fun loadVTKT(): auIdLoginLOLa.DataResult {
        // Logs the embedded Result and returns the DataResult untouched.
        return lola.loadVTKT().also {
            Timber.d("$LOG_TAG loadVTKT syncResult: code_${it.getResult().getCode()}, message_${it.getResult().getMessage()}")
        }
    }

    /**
     *  引き継ぎ
     */
    fun requestAuthentication(activity: Activity, callback: Callback): auIdLoginLOLa.Result {
        // Both values are read once, before clearAll wipes the library's stored data; the wipe
        // happens even if the request later fails, and its result is ignored.
        val customUrl = paramForLolaLogin?.customUrl
        val param = paramForLolaLogin?.oidcParam
        clearAll()
        return if (customUrl != null) {
            requestAuthenticationWithCustomUrl(activity, param, customUrl, callback)
        } else {
            requestAuthentication(activity, param, callback)
        }
    }

    /**
     *  引き継ぎ
     */
    private fun requestAuthentication(
        activity: Activity,
        param: auIdLoginLOLa.OidcParam?,
        callback: Callback,
    ): auIdLoginLOLa.Result {
        // The returned result only says whether the request was accepted; the outcome arrives
        // later through the adapted callback.
        val syncResult = lola.requestAuthentication(
            activity,
            param,
            requestAuthenticationCallback(callback)
        )
        Timber.d("$LOG_TAG requestAuthentication syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     *  引き継ぎcallback
     */
    private fun requestAuthenticationCallback(
        callback: Callback,
    ) = object : auIdLoginLOLa.AuthenticationCallback {
        override fun onFailure(result: auIdLoginLOLa.Result?) {
            // A null failure is dropped, so the Callback is never told about it.
            if (result == null) return
            Timber.d("requestAuthenticationCallback onFailure asyncResult: code_${result.getCode()}, message_${result.getMessage()}")
            callback.onFailure(LOLaApiType.REQUEST_AUTHENTICATION, result)
        }

        // The returned Uri is only logged; the Callback always gets null.
        override fun onSuccess(uri: Uri?) {
            Timber.d("requestAuthenticationCallback onSuccess url_$uri")
            // not callback getAuthToken.
            callback.onSuccess(null)
        }
    }

    /**
     *  引き継ぎ (各パラメータCustomのurl用)
     */
    private fun requestAuthenticationWithCustomUrl(
        activity: Activity,
        param: auIdLoginLOLa.OidcParam?,
        customUrl: String,
        callback: Callback,
    ): auIdLoginLOLa.Result {
        // Same flow as the plain request, except customUrl is passed to the library and failures
        // are tagged REQUEST_AUTHENTICATION_WITH_CUSTOM_URL.
        val syncResult = lola.requestAuthenticationWithCustomUrl(
            activity,
            param,
            customUrl,
            requestAuthenticationWithCustomUrlCallback(callback)
        )
        Timber.d("$LOG_TAG requestAuthenticationWithCustomUrl syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     *  引き継ぎcallback
     */
    private fun requestAuthenticationWithCustomUrlCallback(
        callback: Callback,
    ) = object : auIdLoginLOLa.AuthenticationCallback {
        override fun onFailure(result: auIdLoginLOLa.Result?) {
            if (result == null) return
            Timber.d("requestAuthenticationWithCustomUrlCallback onFailure asyncResult: code_${result.getCode()}, message_${result.getMessage()}")
            callback.onFailure(LOLaApiType.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, result)
        }

        override fun onSuccess(uri: Uri?) {
            Timber.d("requestAuthenticationWithCustomUrlCallback onSuccess url_$uri")
            // not callback getAuthToken.
            callback.onSuccess(null)
        }
    }

    /**
     *  認証再取得
     */
    fun refreshAuthToken(callback: Callback): auIdLoginLOLa.Result {
        // The sync result reports acceptance; tokens and the URL arrive in refreshTokenCallback.
        val syncResult = lola.refreshAuthToken(refreshTokenCallback(callback))
        Timber.d("$LOG_TAG refreshAuthToken syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     *  認証再取得callback
     */
    private fun refreshTokenCallback(
        callback: Callback,
    ) = object : auIdLoginLOLa.AuthTokenCallback {
        override fun onSuccess(
            token: String?,
            expires: Long,
            idToken: String?,
            code: String?,
            bravoVelUrl: String?,
        ) {
            Timber.d("refreshTokenCallback onSuccess")
            // Secrets are masked: the log shows **** when a value is present and null when it is
            // absent.
            Timber.d("refreshTokenCallback accessToken_${token?.let { "****" }}")
            Timber.d("refreshTokenCallback expiresIn_$expires,")
            Timber.d("refreshTokenCallback idToken_${idToken?.let { "****" }}")
            Timber.d("refreshTokenCallback bravovelToken_${code?.let { "****" }}")
            Timber.d("refreshTokenCallback bravovelUrl_$bravoVelUrl")
            // A success without an bravovel URL (null or "") is reported as a failure with
            // NEED_RE_LOGIN and an empty message, never as onSuccess.
            if (bravoVelUrl.isNullOrEmpty()) {
                Timber.d("refreshTokenCallback bravoVelUrl is null or empty")
                callback.onFailure(
                    LOLaApiType.REFRESH_AUTH_TOKEN,
                    createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                )

                return
            }
            callback.onSuccess(bravoVelUrl)
        }

        override fun onFailure(result: auIdLoginLOLa.Result?) {
            // A null failure is dropped without calling the Callback.
            if (result == null) return
            Timber.d("refreshTokenCallback onFailure asyncResult: code_${result.getCode()}, message_${result.getMessage()}")
            callback.onFailure(LOLaApiType.REFRESH_AUTH_TOKEN, result)
        }
    }

    /**
     *  トークン再取得なし
     */
    fun getAuthToken(callback: Callback): auIdLoginLOLa.Result {
        // Passes null as the first argument, then maps the outcome through getAuthTokenCallback,
        // whose failures carry GET_AUTH_TOKEN.
        val syncResult = lola.getAuthToken(null, getAuthTokenCallback(callback))
        Timber.d("$LOG_TAG getAuthToken syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     *  認証情報の取り込み
     */
    fun importAstCredential(tokenType: String, token: String, callback: Callback): auIdLoginLOLa.Result {

        // Passes the token type and token to the library; the outcome comes through
        // importAstCredentialCallback with failures tagged IMPORT_AST_CREDENTIAL.
        val syncResult = lola.importAstCredential(
            tokenType,
            token,
            importAstCredentialCallback(callback)
        )

        Timber.d("$LOG_TAG importAstCredential syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     *  引き継ぎcallback
     */
    private fun getAuthTokenCallback(
        callback: Callback,
    ) = object : auIdLoginLOLa.AuthTokenCallback {
        override fun onSuccess(
            token: String?,
            expires: Long,
            idToken: String?,
            code: String?,
            bravoVelUrl: String?,
        ) {
            Timber.d("getAuthTokenCallback onSuccess")
            Timber.d("getAuthTokenCallback accessToken_${token?.let { "****" }}")
            Timber.d("getAuthTokenCallback expiresIn_$expires,")
            Timber.d("getAuthTokenCallback idToken_${idToken?.let { "****" }}")
            Timber.d("getAuthTokenCallback bravovelToken_${code?.let { "****" }}")
            Timber.d("getAuthTokenCallback bravovelUrl_$bravoVelUrl")
            // Saved before the URL check, so the flag is set to true even when an empty URL is
            // then reported as a NEED_RE_LOGIN failure.
            LOLaComponent().saveCompletedTakeOverFlg(true)
            // Null or empty URL becomes a GET_AUTH_TOKEN failure with an empty message instead of
            // onSuccess.
            if (bravoVelUrl.isNullOrEmpty()) {
                Timber.d("getAuthTokenCallback bravoVelUrl is null or empty")
                callback.onFailure(
                    LOLaApiType.GET_AUTH_TOKEN,
                    createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                )
                return
            }
            callback.onSuccess(bravoVelUrl)
        }

        override fun onFailure(result: auIdLoginLOLa.Result?) {
            if (result == null) return
            Timber.d("getAuthTokenCallback onFailure asyncResult: code_${result.getCode()}, message_${result.getMessage()}")
            callback.onFailure(LOLaApiType.GET_AUTH_TOKEN, result)
        }
    }

    /**
     *  引き継ぎcallback
     */
    private fun importAstCredentialCallback(
        callback: Callback,
    ) = object : auIdLoginLOLa.AuthTokenCallback {
        override fun onSuccess(
            token: String?,
            expires: Long,
            idToken: String?,
            code: String?,
            bravoVelUrl: String?,
        ) {
            Timber.d("importAstCredentialCallback onSuccess")
            Timber.d("importAstCredentialCallback accessToken_${token?.let { "****" }}")
            Timber.d("importAstCredentialCallback expiresIn_$expires,")
            Timber.d("importAstCredentialCallback idToken_${idToken?.let { "****" }}")
            Timber.d("importAstCredentialCallback bravovelToken_${code?.let { "****" }}")
            Timber.d("importAstCredentialCallback bravovelUrl_$bravoVelUrl")
            // As with getAuthToken, the flag is set before the URL check and so also on the
            // failure branch below.
            LOLaComponent().saveCompletedTakeOverFlg(true)
            if (bravoVelUrl.isNullOrEmpty()) {
                Timber.d("importAstCredentialCallback bravoVelUrl is null or empty")
                callback.onFailure(
                    LOLaApiType.IMPORT_AST_CREDENTIAL,
                    createErrorResult(LOLaResultCode.NEED_RE_LOGIN.value)
                )
                return
            }
            callback.onSuccess(bravoVelUrl)
        }

        override fun onFailure(result: auIdLoginLOLa.Result?) {
            if (result == null) return
            Timber.d("importAstCredentialCallback onFailure asyncResult: code_${result.getCode()}, message_${result.getMessage()}")
            callback.onFailure(LOLaApiType.IMPORT_AST_CREDENTIAL, result)
        }
    }

    /**
     *  データ削除
     */
    fun deleteData(): auIdLoginLOLa.Result {
        try {
            // A null return is turned into the not-initialized exception, which the catch converts
            // into a code 6 Result; an IllegalStateException thrown by the library is converted
            // the same way.
            return lola.deleteData() ?: throw createInitException()
        } catch (e: IllegalStateException) {
            return getLOLaUnsupportedException(e)
        }
    }

    /**
     *  認証キャンセル呼び出し
     */
    fun cancelInForeground(): auIdLoginLOLa.Result {
        try {
            // Same null-to-code-6 conversion as deleteData, so callers always get a Result rather
            // than an exception.
            return lola.cancelInForeground() ?: throw createInitException()
        } catch (e: IllegalStateException) {
            return getLOLaUnsupportedException(e)
        }
    }


    /**
     *  vtkt登録
     */
    fun saveVTKT(data: String): auIdLoginLOLa.Result {
        // Hands the string to the library and returns its result after logging; nothing is checked
        // here.
        val syncResult = lola.saveVTKT(data)
        Timber.d("$LOG_TAG saveVTKT syncResult: code_${syncResult.getCode()}, message_${syncResult.getMessage()}")
        return syncResult
    }

    /**
     * Always builds code 6, taking the message from the exception when given and a fixed fallback
     * message otherwise.
     */
    private fun getLOLaUnsupportedException(ex: IllegalStateException? = null): auIdLoginLOLa.Result {

        if (ex != null) {
            return auIdLoginLOLa.Result(
                6,
                ex.message
            )
        }

        return auIdLoginLOLa.Result(
            6,
            "予期しないエラー"
        )
    }

    /**
     *  初期化exception作成
     */
    private fun createInitException(code: Int = -1): IllegalStateException {
        // The default -1 yields the plain message, and the callers in this object always use it;
        // any other code appends the LOLaResultCode name found by valueOf.
        return if (code == -1) {
            IllegalStateException(
                "auIdLoginLOLa is not initialized"
            )

        } else {
            IllegalStateException(
                "auIdLoginLOLa is not initialized : " +
                        LOLaResultCode.valueOf(code).name
            )
        }
    }

    /**
     *  エラーResult作成
     */
    private fun createErrorResult(code: Int, message: String? = ""): auIdLoginLOLa.Result {
        // The message defaults to an empty string, so the NEED_RE_LOGIN failures built by the
        // token callbacks carry an empty message.
        return auIdLoginLOLa.Result(code, message)
    }
}
