/*
 * Adapts ApiClientModule.createShortcutClient to the typed Factory<OkHttpClient>. create binds one
 * module, and get() delegates to the static provideClient, which also works without a factory
 * instance.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createShortcutClient.
 */
public final class ShortcutClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public ShortcutClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static ShortcutClientProvider create(ApiClientModule module) {
        return new ShortcutClientProvider(module);
    }

    public static OkHttpClient provideClient(ApiClientModule instance) {
        // A null client from the module becomes a NullPointerException through Dagger's
        // Preconditions.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createShortcutClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideClient(module);
    }
}
