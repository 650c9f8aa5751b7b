package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;

/**
 * Supplies the PurchaseApi Retrofit from createPurchaseRetrofit.
 */
public final class PurchaseRetrofitProvider implements L4.c_2 {
    private final ApiClientModule module;
    private final L4.f okHttpClientProvider;
    private final L4.f tokenProvider;

    public PurchaseRetrofitProvider(ApiClientModule module, L4.f okHttpClientProvider, L4.f tokenProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.tokenProvider = tokenProvider;
    }

    public static PurchaseRetrofitProvider create(ApiClientModule module, L4.f okHttpClientProvider, L4.f tokenProvider) {
        return new PurchaseRetrofitProvider(module, okHttpClientProvider, tokenProvider);
    }

    /**
     * Each call builds a new Retrofit; nothing is cached here.
     */
    public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger tokenProvider) {
        return (Retrofit) L4.e_2.e(module.createPurchaseRetrofit(okHttpClient, tokenProvider));
    }

    @Override
    public Retrofit get() {
        // Both providers are resolved on every get(); a value of another type fails the cast.
        return provideRetrofit(module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) tokenProvider.get());
    }
}
