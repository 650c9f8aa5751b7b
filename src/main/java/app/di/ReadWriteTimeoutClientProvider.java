/*
 * Adapts ApiClientModule.createReadWriteTimeoutClient to the typed Factory<OkHttpClient>. create
 * binds one module, and the static provideClient builds the client, so it can also be called
 * without a factory instance.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createReadWriteTimeoutClient.
 */
public final class ReadWriteTimeoutClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public ReadWriteTimeoutClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static ReadWriteTimeoutClientProvider create(ApiClientModule module) {
        return new ReadWriteTimeoutClientProvider(module);
    }

    public static OkHttpClient provideClient(ApiClientModule instance) {
        // A null from the module ends in NullPointerException through Dagger's Preconditions.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createReadWriteTimeoutClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached.
        return provideClient(module);
    }
}
