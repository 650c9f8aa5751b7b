/*
 * Provides a Retrofit by passing an OkHttpClient and a ConfigEventLogger, each fetched from its
 * own Provider, to ApiClientModule.createShopServiceRetrofit. get() gathers the inputs, and the
 * static provideHttpsRetrofit performs the call and the null check.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpsRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Source of the ConfigEventLogger handed to createShopServiceRetrofit as its second argument.
     */
    private final dagger.internal.Provider<ConfigEventLogger> jsonProvider;

    public HttpsRetrofitFactory(ApiClientModule module, dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ConfigEventLogger> jsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.jsonProvider = jsonProvider;
    }

    public static HttpsRetrofitFactory create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ConfigEventLogger> jsonProvider) {
        return new HttpsRetrofitFactory(module, okHttpClientProvider, jsonProvider);
    }

    public static Retrofit provideHttpsRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ConfigEventLogger json) {
        // Throws NullPointerException if the module returns no Retrofit.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createShopServiceRetrofit(okHttpClient, json));
    }

    @Override
    public Retrofit get() {
        // Providers are read anew per get(), with the client resolved first.
        return provideHttpsRetrofit(module, okHttpClientProvider.get(), jsonProvider.get());
    }
}
