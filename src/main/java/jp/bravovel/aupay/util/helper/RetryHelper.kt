/*
 * Tracks one retry per API type so that a repeated failure after a token refresh can end in
 * logout. updateRetryState switches the tracked type and clears isRetried when the type changes.
 * shouldLogout then allows one retry before it answers true.
 */
package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.VtktComponent

object RetryHelper {
    private var retryState = RetryState(APIType.NON)
    var retryObject: AuPayFacade.RetryHandler? = null
    var isRetryingOnTop: Boolean = false
    var isRetried: Boolean = false

    fun commonLogicForRefreshedToken(refreshedToken: String, type: APIType = APIType.NON) {
        if (!LOLaHelper.isEnable) {
            VtktComponent().saveVtktToken(refreshedToken)
        }
        if (type != APIType.NON) {
            updateRetryState(type)
        }
        // 保存済みの残高・ポイント表示をクリアする
        HomeComponent().saveLastBalance(0)
        HomeComponent().saveLastPoint(-99L)
        HomeComponent().saveIsShowPointBadge(false)
    }

    fun resetRetry() {
        isRetried = false
    }

    fun shouldLogout(apiType: APIType): Boolean {
        // Example: after updateRetryState(QR_PAY), the first shouldLogout(QR_PAY) returns false
        // and sets isRetried, and the second returns true; a call with any other type returns
        // false and still sets isRetried.
        val shouldLogout: Boolean = (apiType == retryState.apiType && isRetried)
        if (!shouldLogout) isRetried = true
        return shouldLogout
    }

    fun updateRetryState(apiType: APIType) {
        if (retryState.apiType != apiType) {
            resetRetry()
        }
        // The state is replaced even when the type is unchanged, and in that case isRetried keeps
        // its value.
        retryState = RetryState(apiType)
    }

    data class RetryState(
        val apiType: APIType,
    )

    enum class APIType(
        val type: Int,
    ) {
        TOP(0),
        AGREEMENTS(1),
        QR_READ(2),
        QR_PAY(3),
        MOD_AGREEMENTS(4),
        QR_USE_START(5),
        AUTO_CHARGE(6),
        SEVEN_CHARGE(7),
        SMART_LOAN(8),
        NON(-1),
    }
}
