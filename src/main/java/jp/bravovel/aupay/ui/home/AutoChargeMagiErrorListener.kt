/*
 * Forwards MagiHelper errors to AuPayViewModel events, in the same way as the agreements listener
 * but for auto-charge.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper

/**
 * MAGIエラーリスナー実装.
 *
 * @param viewModel AuPayViewModel.
 */
class AutoChargeMagiErrorListener(private val viewModel: AuPayViewModel) :
    MagiHelper.OnMagiErrorListener {

    override fun onForceLogout() {
        viewModel.isNeedForceLogoutEvent.call(true)
    }

    override fun onRefreshToken() {
        // This differs from the agreements listener only in passing AUTO_CHARGE as the API type.
        viewModel.isNeedRefreshVtktEvent
            .call(RetryHelper.APIType.AUTO_CHARGE)
    }
}
