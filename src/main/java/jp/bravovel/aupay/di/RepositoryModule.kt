/*
 * Registers the app's repositories in Koin, binding each repository interface to its default
 * implementation built around one data source. Each data source is looked up by its interface type
 * plus a string qualifier, so a data source must be registered elsewhere under exactly that name
 * or lookup fails when the repository is first requested. Every binding uses single, so Koin
 * creates one instance on first request and reuses it for the whole container.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.AutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultAgreementsRepository
import jp.bravovel.aupay.data.repository.DefaultAuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultAutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.repository.DefaultGetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.DefaultGetQrFinishRepository
import jp.bravovel.aupay.data.repository.DefaultModAgreementsRepository
import jp.bravovel.aupay.data.repository.DefaultQrPayRepository
import jp.bravovel.aupay.data.repository.DefaultQrUseStartRepository
import jp.bravovel.aupay.data.repository.DefaultReadQrCodeRepository
import jp.bravovel.aupay.data.repository.DefaultSevenChargeRepository
import jp.bravovel.aupay.data.repository.DefaultSmartLoanInquiryRepository
import jp.bravovel.aupay.data.repository.GetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.repository.ModAgreementsRepository
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.QrUseStartRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.data.repository.SevenChargeRepository
import jp.bravovel.aupay.data.repository.SmartLoanInquiryRepository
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
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Holds no state; the module is built only when module() is called.
 */
object RepositoryModule {

    /**
     * Returns a new Module on each call, so the definitions take effect only once the result is
     * loaded into a Koin container.
     */
    fun module(): Module = module {
        // Requesting AgreementsRepository makes Koin resolve AgreementsDataSource under the
        // qualifier "AgreementsRemoteDataSource" and pass it to DefaultAgreementsRepository. A
        // data source registered without that qualifier, or under another spelling, does not
        // satisfy this lookup.
        single<AgreementsRepository> {
            DefaultAgreementsRepository(get<AgreementsDataSource>(named("AgreementsRemoteDataSource")))
        }
        single<ModAgreementsRepository> {
            DefaultModAgreementsRepository(get<ModAgreementsDataSource>(named("ModAgreementsRemoteDataSource")))
        }
        single<QrUseStartRepository> {
            DefaultQrUseStartRepository(get<QrUseStartDataSource>(named("QrUseStartRemoteDataSource")))
        }
        single<ReadQrCodeRepository> {
            DefaultReadQrCodeRepository(get<ReadQrCodeDataSource>(named("ReadQrCodeRemoteDataSource")))
        }
        single<QrPayRepository> {
            DefaultQrPayRepository(get<QrPayDataSource>(named("QrPayRemoteDataSource")))
        }
        single<GetQrFinishRepository> {
            DefaultGetQrFinishRepository(get<GetQrFinishDataSource>(named("GetQrFinishRemoteDataSource")))
        }
        single<GetGachaAnimationRepository> {
            DefaultGetGachaAnimationRepository(get<GetGachaAnimationDataSource>(named("GetGachaAnimationRemoteDataSource")))
        }
        single<AuPayInfoInquiryRepository> {
            DefaultAuPayInfoInquiryRepository(get<AuPayInfoInquiryDataSource>(named("AuPayInfoInquiryRemoteDataSource")))
        }
        single<SevenChargeRepository> {
            DefaultSevenChargeRepository(get<SevenChargeDataSource>(named("SevenChargeRemoteDataSource")))
        }
        single<AutoChargeUseInquiryRepository> {
            DefaultAutoChargeUseInquiryRepository(get<AutoChargeUseInquiryDataSource>(named("AutoChargeUseInquiryRemoteDataSource")))
        }
        // All eleven bindings share this pattern. The type argument of single must be the
        // interface, because a definition registered as the Default class would not be found by
        // callers asking for the interface; the qualifier string must also match the data source's
        // registration character for character.
        single<SmartLoanInquiryRepository> {
            DefaultSmartLoanInquiryRepository(get<SmartLoanInquiryDataSource>(named("SmartLoanInquiryRemoteDataSource")))
        }
    }
}
