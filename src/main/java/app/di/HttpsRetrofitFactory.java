package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Takes a ConfigEventLogger where the main, secondary and http Retrofit factories take an
 * ApiEventLogger. JsonRetrofitFactory takes the same pair as this one.
 */
public final class HttpsRetrofitFactory implements L4.c_2<Retrofit> {
    private final ApiClientModule module;

    private final L4.f<OkHttpClient> okHttpClientProvider;

    private final L4.f<ConfigEventLogger> jsonProvider;

    public HttpsRetrofitFactory(ApiClientModule module, L4.f<OkHttpClient> okHttpClientProvider,
            L4.f<ConfigEventLogger> jsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.jsonProvider = jsonProvider;
    }

    public static HttpsRetrofitFactory create(ApiClientModule module,
            L4.f<OkHttpClient> okHttpClientProvider,
            L4.f<ConfigEventLogger> jsonProvider) {
        return new HttpsRetrofitFactory(module, okHttpClientProvider, jsonProvider);
    }

    public static Retrofit provideHttpsRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ConfigEventLogger json) {
        // Builds through createShopServiceRetrofit; ApiServiceModule expects the result as
        // httpsRetrofit.
        return L4.e_2.e((instance).createShopServiceRetrofit(okHttpClient, json));
    }

    @Override
    public Retrofit get() {
        // Both providers are read on every call; nothing is cached.
        return provideHttpsRetrofit(module, okHttpClientProvider.get(), jsonProvider.get());
    }
}
