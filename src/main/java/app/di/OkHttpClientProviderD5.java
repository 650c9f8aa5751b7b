package app.di;

import okhttp3.OkHttpClient;

import L4.c_2;
import L4.e_2;

public final class OkHttpClientProviderD5 implements c_2 {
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
        return (OkHttpClient) e_2.e(module.createReadTimeoutClient());
    }
}
