/*
 * Adapts ApiClientModule.createMaintenanceClient to the typed Factory<OkHttpClient>. create binds
 * one module, and the static provideLoggingClient does the work, so it can also run without a
 * factory.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createMaintenanceClient.
 */
public final class MaintenanceClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public MaintenanceClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static MaintenanceClientProvider create(ApiClientModule module) {
        return new MaintenanceClientProvider(module);
    }

    public static OkHttpClient provideLoggingClient(ApiClientModule instance) {
        // A null from the module ends in a NullPointerException from Dagger's Preconditions.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createMaintenanceClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideLoggingClient(module);
    }
}
