/*
 * Checks whether a usable token is stored, and turns a MagiItem state into a listener callback.
 * The token is read through LOLaHelper when that is enabled, and from VtktComponent otherwise.
 */
package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.util.component.VtktComponent
import timber.log.Timber

object MagiHelper {

    /**
     * Returns true unless a token is found. With LOLa enabled, a successful load answers with
     * isNoData and a failed load falls through to true. Otherwise only a non-empty stored token
     * gives false.
     */
    fun isInvalidToken(): Boolean {
        if (LOLaHelper.isEnable) {
            LOLaHelper.loadVTKT().let {
                if (LOLaHelper.isSuccess(it.result)) {
                    return LOLaHelper.isNoData(it)
                }
            }
        } else {
            VtktComponent().loadVtktToken().let { vtktToken ->
                if (vtktToken.isNotEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    interface OnMagiErrorListener {
        fun onForceLogout()
        fun onRefreshToken()
    }

    /**
     * Returns true only for SUCCESS. NEED_REFRESH_TOKEN calls onRefreshToken, and every other
     * state calls onForceLogout; both of those paths return false.
     */
    fun validateErrorFromMagiItemResponse(magiItem: MagiItem, listener: OnMagiErrorListener): Boolean {
        Timber.d("validateErrorFromMagiItemResponse $magiItem")
        when (magiItem.magiState) {
            MagiState.SUCCESS -> return true
            MagiState.NEED_REFRESH_TOKEN -> listener.onRefreshToken()
            else -> listener.onForceLogout()
        }
        return false
    }
}
