/*
 * Produces a Retrofit from ApiClientModule.createAppUserRetrofit, given an OkHttpClient and an
 * ApiEventLogger. The constructor only stores the module and two Providers; get() resolves the
 * Providers and calls the static provideRetrofitInstance, which makes the module call.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitInstanceFactory implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Source of the ApiEventLogger passed after the client.
     */
    private final dagger.internal.Provider<ApiEventLogger> converterProvider;

    public RetrofitInstanceFactory(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.converterProvider = converterProvider;
    }

    public static RetrofitInstanceFactory create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ApiEventLogger> converterProvider) {
        return new RetrofitInstanceFactory(module, okHttpClientProvider, converterProvider);
    }

    public static Retrofit provideRetrofitInstance(ApiClientModule instance,
            OkHttpClient okHttpClient, ApiEventLogger converter) {
        // If the module returns null, NullPointerException is thrown here instead.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createAppUserRetrofit(okHttpClient, converter));
    }

    @Override
    public Retrofit get() {
        // Providers are resolved on each call, in argument order, so any reuse of the client
        // depends on how they are scoped.
        return provideRetrofitInstance(module, okHttpClientProvider.get(), converterProvider.get());
    }
}
