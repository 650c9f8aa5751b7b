/*
 * Yields a Retrofit built by ApiClientModule.createRankInquiryRetrofit from an OkHttpClient and an
 * ApiEventLogger. get() fetches both from Providers and delegates to the static
 * provideSecondaryRetrofit, which also works alone when the inputs are already at hand.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SecondaryRetrofitFactory2 implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Provider of the ApiEventLogger given to createRankInquiryRetrofit as its second argument.
     */
    private final dagger.internal.Provider<ApiEventLogger> converterProvider;

    public SecondaryRetrofitFactory2(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    public static SecondaryRetrofitFactory2 create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        return new SecondaryRetrofitFactory2(module, okHttpClientProvider, converterProvider);
    }

    public static Retrofit provideSecondaryRetrofit(ApiClientModule instance,
            OkHttpClient okHttpClient, ApiEventLogger converter) {
        // A null result causes NullPointerException rather than being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createRankInquiryRetrofit(okHttpClient, converter));
    }

    @Override
    public Retrofit get() {
        // Each call re-reads both Providers; this class holds no Retrofit.
        return provideSecondaryRetrofit(module, okHttpClientProvider.get(),
                converterProvider.get());
    }
}
