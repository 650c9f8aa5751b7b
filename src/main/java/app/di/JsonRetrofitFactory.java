/*
 * Creates a Retrofit through ApiClientModule.createShortcutRetrofit, feeding it an OkHttpClient
 * and a ConfigEventLogger taken from two Providers. Dagger can call get() on an instance, or call
 * the static provideJsonRetrofit directly with ready inputs.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class JsonRetrofitFactory implements dagger.internal.Factory<Retrofit> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Yields the ConfigEventLogger passed to createShortcutRetrofit after the client.
     */
    private final dagger.internal.Provider<ConfigEventLogger> jsonProvider;

    public JsonRetrofitFactory(ApiClientModule module, dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ConfigEventLogger> jsonProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.jsonProvider = jsonProvider;
    }

    public static JsonRetrofitFactory create(ApiClientModule module,
            dagger.internal.Provider<OkHttpClient> okHttpClientProvider,
            dagger.internal.Provider<ConfigEventLogger> jsonProvider) {
        return new JsonRetrofitFactory(module, okHttpClientProvider, jsonProvider);
    }

    public static Retrofit provideJsonRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
            ConfigEventLogger json) {
        // A null module result is turned into NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createShortcutRetrofit(okHttpClient, json));
    }

    @Override
    public Retrofit get() {
        // Each get() queries both Providers again and keeps no Retrofit.
        return provideJsonRetrofit(module, okHttpClientProvider.get(), jsonProvider.get());
    }
}
