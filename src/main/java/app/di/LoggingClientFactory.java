package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createSdkClient.
 */
public final class LoggingClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public LoggingClientFactory(ApiClientModule module) {
        this.module = module;
    }

    public static LoggingClientFactory create(ApiClientModule module) {
        return new LoggingClientFactory(module);
    }

    public static OkHttpClient provideLoggingClient(ApiClientModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createMaintenanceClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideLoggingClient(module);
    }
}
