/*
 * A Dagger factory for the purchase Retrofit. get pulls an OkHttpClient and an ApiEventLogger from
 * two providers and passes them to ApiClientModule.createPurchaseRetrofit.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;

public final class PurchaseRetrofitProvider implements dagger.internal.Factory {
    private final ApiClientModule module;
    /**
     * A raw Provider. get casts its value to OkHttpClient, so a provider of any other type fails
     * with a ClassCastException.
     */
    private final dagger.internal.Provider okHttpClientProvider;
    /**
     * Despite its name, this must supply an ApiEventLogger; get casts its value the same way.
     */
    private final dagger.internal.Provider tokenProvider;

    public PurchaseRetrofitProvider(ApiClientModule module, dagger.internal.Provider okHttpClientProvider, dagger.internal.Provider tokenProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.tokenProvider = tokenProvider;
    }

    public static PurchaseRetrofitProvider create(ApiClientModule module, dagger.internal.Provider okHttpClientProvider, dagger.internal.Provider tokenProvider) {
        return new PurchaseRetrofitProvider(module, okHttpClientProvider, tokenProvider);
    }

    public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger tokenProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPurchaseRetrofit(okHttpClient, tokenProvider));
    }

    @Override
    public Retrofit get() {
        // Both providers are queried on every call, and a new Retrofit is built each time; a null
        // result throws.
        return provideRetrofit(module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) tokenProvider.get());
    }
}
