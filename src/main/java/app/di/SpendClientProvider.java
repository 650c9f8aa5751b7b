/*
 * Adapts ApiClientModule.createSpendClient to the typed Factory<OkHttpClient>. The module from
 * create is held for good, and the static provideOkHttpClient does the building, so it can run
 * without a factory.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * This factory has no providers; the client depends only on the module, through
 * createSpendClient.
 */
public final class SpendClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public SpendClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static SpendClientProvider create(ApiClientModule module) {
        return new SpendClientProvider(module);
    }

    public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
        // If the module yields null, Dagger's Preconditions throws NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createSpendClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideOkHttpClient(module);
    }
}
