package app.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpClientProviderD5 implements Factory {
    private final ApiClientModule module;

    public OkHttpClientProviderD5(ApiClientModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module);
    }

    public static OkHttpClientProviderD5 create(ApiClientModule module) {
        return new OkHttpClientProviderD5(module);
    }

    /**
     * Builds the read-timeout client, not the publish-UUID one, so changing this module call
     * changes which client callers receive.
     */
    public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.createReadTimeoutClient());
    }
}
