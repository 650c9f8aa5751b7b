/*
 * Registers a shared Moshi instance and two converter factories in a Koin module. It then builds
 * three parallel chains of OkHttpClient to Retrofit.Builder to ApiGenerator: one unnamed default
 * chain and two chains looked up by qualifier. Each Retrofit.Builder adds the null-or-empty
 * converter before the Moshi converter, so Retrofit tries it first. Qualifier names are plain
 * strings repeated at declaration and lookup, so they must match exactly.
 */
package jp.bravovel.aupay.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.bravovel.aupay.data.source.remote.api.ApiGenerator
import jp.bravovel.aupay.util.core.NullOrEmptyConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {
    fun module(): Module {
        return module {
            // Koin singles without createdAtStart are created lazily on first lookup, so the order
            // of these calls does not set creation order.
            declareMoshi()
            declareRetrofit()
            declareOkHttp()
            declareApiGeneratorService()
            declareReadQrCodeService()
            declareReadQrPayService()
        }
    }

    private fun Module.declareMoshi() {
        single<Moshi> { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    }

    private fun Module.declareRetrofit() {
        // The qualifier keeps this factory apart from the unnamed one below, so an unqualified
        // get<Converter.Factory>() resolves to Moshi.
        single<Converter.Factory>(named("NullOrEmptyConverterFactory")) { NullOrEmptyConverterFactory() }
        single<Converter.Factory> { MoshiConverterFactory.create(get()) }
    }

    private fun Module.declareOkHttp() {
        // Uses OkHttp's default timeouts (10 seconds each), unlike the two named clients.
        single<OkHttpClient> { OkHttpClient.Builder().build() }
    }

    private fun Module.declareApiGeneratorService() {
        single<Retrofit.Builder> {
            Retrofit.Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get<OkHttpClient>())
        }

        single<ApiGenerator> { ApiGenerator(get()) }
    }

    private fun Module.declareReadQrCodeService() {
        single<OkHttpClient>(named("ReadQrCodeOkHttpClient")) {
            OkHttpClient.Builder()
                    .connectTimeout(25000L, TimeUnit.MILLISECONDS)
                    .readTimeout(25000L, TimeUnit.MILLISECONDS)
                    .build()
        }

        single<Retrofit.Builder>(named("ReadQrCodeRetrofit")) {
            Retrofit.Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get(named("ReadQrCodeOkHttpClient")))
        }

        single<ApiGenerator>(named("ReadQrCodeApiGenerator")) {
            ApiGenerator(get<Retrofit.Builder>(named("ReadQrCodeRetrofit")))
        }
    }

    private fun Module.declareReadQrPayService() {

        single<OkHttpClient>(named("QrPayOkHttpClient")) {
            OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(25000L, TimeUnit.MILLISECONDS)
                    .readTimeout(25000L, TimeUnit.MILLISECONDS)
                    .build()
        }

        single<Retrofit.Builder>(named("QrPayRetrofit")) {
            Retrofit.Builder()
                    .addConverterFactory(get(named("NullOrEmptyConverterFactory")))
                    .addConverterFactory(get<Converter.Factory>())
                    .client(get(named("QrPayOkHttpClient")))
        }

        single<ApiGenerator>(named("QrPayApiGenerator")) {
            ApiGenerator(get<Retrofit.Builder>(named("QrPayRetrofit")))
        }
    }
}
