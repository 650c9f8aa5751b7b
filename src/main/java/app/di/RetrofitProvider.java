/*
 * Supplies a Retrofit instance to Dagger by fetching an OkHttpClient and an ApiEventLogger from
 * two providers and passing them to ApiClientModule.createPublishUuidRetrofit. It caches nothing,
 * so each get() resolves both dependencies and asks the module again.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RetrofitProvider implements Factory {
    private final ApiClientModule module;
    /**
     * These are raw providers that return Object; get() casts their values to the expected types.
     */
    private final Provider okHttpClientProvider;
    private final Provider serviceProvider;

    public RetrofitProvider(ApiClientModule module, Provider okHttpClientProvider, Provider serviceProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Retrofit get() {
        // The HTTP client is resolved before the logger. A provider bound to the wrong type fails
        // here with ClassCastException.
        return provideRetrofit(module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) serviceProvider.get());
    }

    /**
     * Static factory with the same arguments as the constructor.
     */
    public static RetrofitProvider create(ApiClientModule module, Provider okHttpClientProvider, Provider serviceProvider) {
        return new RetrofitProvider(module, okHttpClientProvider, serviceProvider);
    }

    public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger apiEventLogger) {
        // A null Retrofit from the module throws here instead of being injected.
        return (Retrofit) Preconditions.checkNotNullFromProvides(module.createPublishUuidRetrofit(okHttpClient, apiEventLogger));
    }
}
