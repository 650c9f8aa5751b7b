/*
 * Implements the function type, so an instance can serve as a factory. Each invoke asks Koin for
 * the SettlementViewModel held in owner's ViewModelStore, passing the stored qualifier and
 * parameters through unchanged.
 */
package jp.bravovel.aupay.ui.settlement

import androidx.lifecycle.ViewModelStoreOwner

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Koin から owner に紐づく SettlementViewModel を取得する。
 */
internal class SettlementViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> SettlementViewModel {
    override fun invoke(): SettlementViewModel {
        return owner.getViewModel<SettlementViewModel>(qualifier, parameters = parameters)
    }
}
