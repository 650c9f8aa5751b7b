/*
 * Adapts ApiClientModule.createReadTimeoutClient to Dagger's Factory. The module passed to create
 * is held for the factory's life, and get() delegates to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReadTimeoutClientProvider implements Factory {
    private final ApiClientModule module;

    public ReadTimeoutClientProvider(ApiClientModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module);
    }

    public static ReadTimeoutClientProvider create(ApiClientModule module) {
        return new ReadTimeoutClientProvider(module);
    }

    /**
     * Builds the read-timeout client, not the publish-UUID one, so changing this module call
     * changes which client callers receive.
     */
    public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
        // If the module returns null, Preconditions throws NullPointerException before the cast is
        // reached.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.createReadTimeoutClient());
    }
}
