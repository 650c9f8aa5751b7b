/*
 * Registers eleven remote implementations of the data source interfaces as Koin singletons, each
 * bound to its interface type under a string qualifier equal to the implementation's class name.
 * Consumers get an instance by asking for the interface together with that same qualifier, and
 * each constructor's two arguments are filled from whatever the surrounding Koin graph provides
 * for their parameter types.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.AuPayInfoInquiryDataSource
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.GetQrFinishDataSource
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.QrUseStartDataSource
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource
import jp.bravovel.aupay.data.source.remote.AgreementsRemoteDataSource
import jp.bravovel.aupay.data.source.remote.AuPayInfoInquiryRemoteDataSource
import jp.bravovel.aupay.data.source.remote.AutoChargeUseInquiryRemoteDataSource
import jp.bravovel.aupay.data.source.remote.GetGachaAnimationRemoteDataSource
import jp.bravovel.aupay.data.source.remote.GetQrFinishRemoteDataSource
import jp.bravovel.aupay.data.source.remote.ModAgreementsRemoteDataSource
import jp.bravovel.aupay.data.source.remote.QrPayRemoteDataSource
import jp.bravovel.aupay.data.source.remote.QrUseStartRemoteDataSource
import jp.bravovel.aupay.data.source.remote.ReadQrCodeRemoteDataSource
import jp.bravovel.aupay.data.source.remote.SevenChargeRemoteDataSource
import jp.bravovel.aupay.data.source.remote.SmartLoanInquiryRemoteDataSource
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object DataSourceModule {
    /**
     * Returns a fresh Module on each call; nothing is built here, because single definitions are
     * created lazily by default, on first resolution.
     */
    fun module(): Module = module {
        // The qualifier is part of the lookup key, so a request for AgreementsDataSource without
        // named("AgreementsRemoteDataSource") will not match this definition. Both get() calls
        // resolve by the constructor's parameter types; if either has no definition, resolution
        // fails when this singleton is first requested, not when the module loads.
        single<AgreementsDataSource>(named("AgreementsRemoteDataSource")) {
            AgreementsRemoteDataSource(get(), get())
        }
        single<ModAgreementsDataSource>(named("ModAgreementsRemoteDataSource")) {
            ModAgreementsRemoteDataSource(get(), get())
        }
        single<QrUseStartDataSource>(named("QrUseStartRemoteDataSource")) {
            QrUseStartRemoteDataSource(get(), get())
        }
        single<ReadQrCodeDataSource>(named("ReadQrCodeRemoteDataSource")) {
            ReadQrCodeRemoteDataSource(get(), get())
        }
        single<QrPayDataSource>(named("QrPayRemoteDataSource")) {
            QrPayRemoteDataSource(get(), get())
        }
        single<GetQrFinishDataSource>(named("GetQrFinishRemoteDataSource")) {
            GetQrFinishRemoteDataSource(get(), get())
        }
        single<GetGachaAnimationDataSource>(named("GetGachaAnimationRemoteDataSource")) {
            GetGachaAnimationRemoteDataSource(get(), get())
        }
        single<AuPayInfoInquiryDataSource>(named("AuPayInfoInquiryRemoteDataSource")) {
            AuPayInfoInquiryRemoteDataSource(get(), get())
        }
        single<SevenChargeDataSource>(named("SevenChargeRemoteDataSource")) {
            SevenChargeRemoteDataSource(get(), get())
        }
        single<AutoChargeUseInquiryDataSource>(named("AutoChargeUseInquiryRemoteDataSource")) {
            AutoChargeUseInquiryRemoteDataSource(get(), get())
        }
        // As with the entries above, the first lookup constructs the instance, and later lookups
        // with this qualifier return that same object for the Koin application's lifetime.
        single<SmartLoanInquiryDataSource>(named("SmartLoanInquiryRemoteDataSource")) {
            SmartLoanInquiryRemoteDataSource(get(), get())
        }
    }
}
