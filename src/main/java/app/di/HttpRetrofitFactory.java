/*
 * Builds a Retrofit for Dagger: get() resolves an OkHttpClient and an ApiEventLogger from two
 * Providers and passes both, with the stored ApiClientModule, to createAppDriverRetrofit via the
 * static provideHttpRetrofit.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the ApiEventLogger that becomes the second argument to createAppDriverRetrofit.
     */
    private final dagger.internal.Provider<ApiEventLogger> converterProvider;

    public HttpRetrofitFactory(ApiClientModule module, dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    public static HttpRetrofitFactory create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        return new HttpRetrofitFactory(module, okHttpClientProvider, converterProvider);
    }

    public static Retrofit provideHttpRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ApiEventLogger converter) {
        // NullPointerException replaces a null Retrofit from the module.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createAppDriverRetrofit(okHttpClient, converter));
    }

    @Override
    public Retrofit get() {
        // Both Providers are queried on every call, client first, so nothing is cached here.
        return provideHttpRetrofit(module, okHttpClientProvider.get(), converterProvider.get());
    }
}
