/*
 * Turns MagiHelper error callbacks into AuPayViewModel events, so the screen can react to a logout
 * from another device or to an expired session.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper

/**
 * MAGIエラーリスナー実装
 *
 * @param viewModel AuPayViewModel.
 */
class AgreementsMagiErrorListener(private val viewModel: AuPayViewModel) : MagiHelper.OnMagiErrorListener {

    /** 他ログイン.  */
    override fun onForceLogout() {
        viewModel.isNeedForceLogoutEvent.call(true)
    }

    /** セッション切れ.  */
    override fun onRefreshToken() {
        // Passes the agreements API type along with the refresh request.
        viewModel.isNeedRefreshVtktEvent.call(RetryHelper.APIType.AGREEMENTS)
    }
}
