/*
 * Supplies a Retrofit made by ApiClientModule.createAdSpotIdsRetrofit from an OkHttpClient and an
 * ApiEventLogger; get() pulls both from Providers and routes them through the static
 * provideMainRetrofit.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MainRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Delivers the ApiEventLogger used as createAdSpotIdsRetrofit's second parameter.
     */
    private final dagger.internal.Provider<ApiEventLogger> converterProvider;

    public MainRetrofitFactory(ApiClientModule module, dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    public static MainRetrofitFactory create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        return new MainRetrofitFactory(module, okHttpClientProvider, converterProvider);
    }

    public static Retrofit provideMainRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ApiEventLogger converter) {
        // Guards against a null Retrofit by throwing NullPointerException, so dependents never see
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createAdSpotIdsRetrofit(okHttpClient, converter));
    }

    @Override
    public Retrofit get() {
        // Client and logger are looked up on every call; this factory stores only Providers and
        // the module.
        return provideMainRetrofit(module, okHttpClientProvider.get(), converterProvider.get());
    }
}
