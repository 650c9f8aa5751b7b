/*
 * Turns MAGI error callbacks into view model events: a forced logout fires isNeedForceLogoutEvent
 * with true, and a token refresh fires isNeedRefreshVtktEvent tagged with the TOP API type.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper

/**
 * AuPayViewModel用のMAGIエラーリスナー実装.
 */
class AuPayViewModelMagiErrorListener(
    private val viewModel: AuPayViewModel
) : MagiHelper.OnMagiErrorListener {
    override fun onForceLogout() {
        viewModel.isNeedForceLogoutEvent.call(true)
    }

    override fun onRefreshToken() {
        viewModel.isNeedRefreshVtktEvent.call(RetryHelper.APIType.TOP)
    }
}
