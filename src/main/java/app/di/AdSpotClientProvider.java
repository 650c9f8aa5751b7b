/*
 * Adapts ApiClientModule.createAdSpotClient to Dagger's factory interface. create wraps a module,
 * get calls the static provide method, and that forwards to the module after a not-null check.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Declared with a raw Factory. get still returns OkHttpClient, but callers that go through the
 * interface see Object. ApplicationComponentImpl wraps create's result in DoubleCheck, which calls
 * get once and keeps the client.
 */
public final class AdSpotClientProvider implements dagger.internal.Factory {
    private final ApiClientModule module;

    public AdSpotClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static AdSpotClientProvider create(ApiClientModule module) {
        return new AdSpotClientProvider(module);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null, so get
     * never yields null.
     */
    public static OkHttpClient provideDefaultClient(ApiClientModule module) {
        // Supplies createAdSpotClient's client. Every call builds a new OkHttpClient with its own
        // connection pool.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createAdSpotClient());
    }

    @Override
    public OkHttpClient get() {
        return provideDefaultClient(module);
    }
}
