package app.di;

import okhttp3.OkHttpClient;

/**
 * This factory has no providers; the client depends only on the module, through
 * createAppDriverClient.
 */
public final class PlainOkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public PlainOkHttpClientFactory(ApiClientModule module) {
        this.module = module;
    }

    public static PlainOkHttpClientFactory create(ApiClientModule module) {
        return new PlainOkHttpClientFactory(module);
    }

    public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createSpendClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideOkHttpClient(module);
    }
}
