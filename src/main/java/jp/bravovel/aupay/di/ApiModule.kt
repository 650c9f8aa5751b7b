/*
 * Registers each remote API interface as a Koin singleton, created by calling api() on an
 * ApiGenerator taken from the same container. Nine APIs use the unqualified generator, while
 * ReadQrCodeApi and QrPayApi each look up their own named generator.
 */
package jp.bravovel.aupay.di

import jp.bravovel.aupay.data.source.remote.api.ApiGenerator
import jp.bravovel.aupay.data.source.remote.api.AgreementsApi
import jp.bravovel.aupay.data.source.remote.api.AuPayTopScreenInquiryApi
import jp.bravovel.aupay.data.source.remote.api.AutoChargeUseInquiryApi
import jp.bravovel.aupay.data.source.remote.api.GetGachaAnimationApi
import jp.bravovel.aupay.data.source.remote.api.GetQrFinishApi
import jp.bravovel.aupay.data.source.remote.api.ModAgreementsApi
import jp.bravovel.aupay.data.source.remote.api.QrPayApi
import jp.bravovel.aupay.data.source.remote.api.QrUseStartApi
import jp.bravovel.aupay.data.source.remote.api.ReadQrCodeApi
import jp.bravovel.aupay.data.source.remote.api.SevenChargeApi
import jp.bravovel.aupay.data.source.remote.api.SmartLoanInquiryApi
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ApiModule {

    /**
     * APIを提供するModule
     */
    fun module() = module {

        // Koin builds a single on first request and reuses that instance afterwards; get() fails
        // at that point if no unqualified ApiGenerator is registered.
        single { get<ApiGenerator>().api(AgreementsApi::class.java) }

        single { get<ApiGenerator>().api(ModAgreementsApi::class.java) }

        single { get<ApiGenerator>().api(QrUseStartApi::class.java) }

        // The qualifier string must exactly match the name an ApiGenerator was registered under,
        // or this definition cannot resolve.
        single { get<ApiGenerator>(named("ReadQrCodeApiGenerator")).api(ReadQrCodeApi::class.java) }

        // Uses a different named generator from ReadQrCodeApi's, so the two generators are
        // resolved independently.
        single { get<ApiGenerator>(named("QrPayApiGenerator")).api(QrPayApi::class.java) }

        single { get<ApiGenerator>().api(GetQrFinishApi::class.java) }

        single { get<ApiGenerator>().api(AuPayTopScreenInquiryApi::class.java) }

        single { get<ApiGenerator>().api(SevenChargeApi::class.java) }

        single { get<ApiGenerator>().api(AutoChargeUseInquiryApi::class.java) }

        single { get<ApiGenerator>().api(SmartLoanInquiryApi::class.java) }

        single { get<ApiGenerator>().api(GetGachaAnimationApi::class.java) }
    }
}
