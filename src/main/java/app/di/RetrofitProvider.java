package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;
import L4.c_2;
import L4.e_2;
import L4.f;

public final class RetrofitProvider implements c_2 {
    private final ApiClientModule module;
    private final f okHttpClientProvider;
    private final f serviceProvider;

    public RetrofitProvider(ApiClientModule module, f okHttpClientProvider, f serviceProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Both dependencies are resolved again on every call, the client first, then the logger.
     */
    @Override
    public Retrofit get() {
        // The value from serviceProvider is cast to ApiEventLogger, so it must be one or this
        // throws ClassCastException.
        return provideRetrofit(module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) serviceProvider.get());
    }

    public static RetrofitProvider create(ApiClientModule module, f okHttpClientProvider, f serviceProvider) {
        return new RetrofitProvider(module, okHttpClientProvider, serviceProvider);
    }

    /**
     * Whichever OkHttpClient arrives goes to createPublishUuidRetrofit without changes here.
     */
    public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger apiEventLogger) {
        return (Retrofit) e_2.e(module.createPublishUuidRetrofit(okHttpClient, apiEventLogger));
    }
}
