package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds its Retrofit through createAdSpotIdsRetrofit, and ApiServiceModule expects that instance
 * as mainRetrofit.
 */
public final class MainRetrofitFactory implements L4.c_2<Retrofit> {
    private final ApiClientModule module;

    private final L4.f<OkHttpClient> okHttpClientProvider;

    private final L4.f<ApiEventLogger> converterProvider;

    public MainRetrofitFactory(ApiClientModule module, L4.f<OkHttpClient> okHttpClientProvider,
            L4.f<ApiEventLogger> converterProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    public static MainRetrofitFactory create(ApiClientModule module,
            L4.f<OkHttpClient> okHttpClientProvider,
            L4.f<ApiEventLogger> converterProvider) {
        return new MainRetrofitFactory(module, okHttpClientProvider, converterProvider);
    }

    /**
     * The static form lets callers pass ready arguments; get() only fetches them, so both paths
     * share one module call.
     */
    public static Retrofit provideMainRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ApiEventLogger converter) {
        return L4.e_2.e((instance).createAdSpotIdsRetrofit(okHttpClient, converter));
    }

    @Override
    public Retrofit get() {
        // Both providers are read on every call and nothing is cached here. Whether the Retrofit
        // is shared depends on the providers.
        return provideMainRetrofit(module, okHttpClientProvider.get(), converterProvider.get());
    }
}
