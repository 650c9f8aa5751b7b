/*
 * Collects GetQrFinishObserver's state stream and routes each state to SettlementFragment. Init
 * makes the fragment request again, Success and Error are passed to its view model, Loading shows
 * the loading view, and Refresh changes nothing. The call suspends the calling coroutine for as
 * long as collection runs.
 */
package jp.bravovel.aupay.ui.settlement

import android.view.View


import jp.bravovel.aupay.data.GetQrFinishObserver
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.observeGetQrFinishState(fragment: SettlementFragment) {
    GetQrFinishObserver.getQrFinishState.collect {
        when (it) {
            is GetQrFinishObserver.GetQrFinishState.Init -> {
                fragment.reGetQrFinish()
            }
            is GetQrFinishObserver.GetQrFinishState.Success -> {
                fragment.viewModel.onSuccessGetQrFinish(it.getQrFinishModel)
            }
            is GetQrFinishObserver.GetQrFinishState.Loading -> {
                // The visibility check skips the update when the loading view is already shown, so
                // repeated Loading states cause no extra calls.
                if (fragment.binding.getQrFinishLoading.visibility == View.GONE)
                    fragment.updateGetQrFinishLoadingVisibility(true)
            }
            is GetQrFinishObserver.GetQrFinishState.Error -> {
                fragment.viewModel.onFailureGetQrFinish(it.exception)
            }
            is GetQrFinishObserver.GetQrFinishState.Refresh -> {
                // Set after a MAGI error: the view stays as it is until the retried request reports.
            }
        }
    }
}
