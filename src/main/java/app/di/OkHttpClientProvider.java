package app.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientProvider implements Factory {
    private final ApiClientModule module;

    public OkHttpClientProvider(ApiClientModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module);
    }

    public static OkHttpClientProvider create(ApiClientModule module) {
        return new OkHttpClientProvider(module);
    }

    /**
     * Builds the publish-UUID client, not the read-timeout one, so changing this module call
     * changes which client callers receive.
     */
    public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.createPublishUuidClient());
    }
}
