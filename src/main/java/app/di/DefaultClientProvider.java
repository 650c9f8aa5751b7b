package app.di;

import okhttp3.OkHttpClient;

public final class DefaultClientProvider implements L4.c_2 {
    private final ApiClientModule module;

    public DefaultClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static DefaultClientProvider create(ApiClientModule module) {
        return new DefaultClientProvider(module);
    }

    public static OkHttpClient provideDefaultClient(ApiClientModule module) {
        // Supplies createAdSpotClient's client. Every call builds a new OkHttpClient with its own
        // connection pool.
        return (OkHttpClient) L4.e_2.e(module.createAdSpotClient());
    }

    @Override
    public OkHttpClient get() {
        return provideDefaultClient(module);
    }
}
