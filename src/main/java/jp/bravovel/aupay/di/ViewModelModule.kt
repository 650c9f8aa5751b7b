/*
 * Registers Koin factories for the app's screen ViewModels, so Koin builds each ViewModel scoped
 * to its Android owner. Each get() argument is resolved by type from other loaded Koin definitions
 * when the ViewModel is created.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.ui.agreement.PrivacyPolicyViewModel
import jp.bravovel.aupay.ui.charge.OtherChargeViewModel
import jp.bravovel.aupay.ui.charge.PosaChargeViewModel
import jp.bravovel.aupay.ui.charge.SevenChargeViewModel
import jp.bravovel.aupay.ui.home.AuPayViewModel
import jp.bravovel.aupay.ui.home.BarcodeViewModel
import jp.bravovel.aupay.ui.home.ReadQrCodeViewModel
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceViewModel
import jp.bravovel.aupay.ui.settlement.SettlementViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ViewModelModule {
    /**
     * Each call returns a new Module. If a get() type has no definition, creation fails at
     * runtime, not at startup.
     */
    fun module() = module {
        viewModel { AuPayViewModel(get(), get(), get()) }
        viewModel { BarcodeViewModel(get()) }
        viewModel { ReadQrCodeViewModel(get(), get()) }
        viewModel { SettlementViewModel(get(), get()) }
        viewModel { PrivacyPolicyViewModel(get(), get()) }
        viewModel { SevenChargeViewModel(get()) }
        // Built with no injected dependencies.
        viewModel { PosaChargeViewModel() }
        viewModel { OtherChargeViewModel(get(), get()) }
        viewModel { PaymentServiceViewModel(get(), get()) }
    }
}
