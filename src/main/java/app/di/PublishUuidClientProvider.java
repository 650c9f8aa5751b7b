/*
 * Adapts ApiClientModule.createPublishUuidClient to Dagger's Factory. create binds one module, and
 * get() forwards it to the static provideOkHttpClient, which also works without a factory
 * instance.
 */
package app.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PublishUuidClientProvider implements Factory {
    private final ApiClientModule module;

    public PublishUuidClientProvider(ApiClientModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(module);
    }

    public static PublishUuidClientProvider create(ApiClientModule module) {
        return new PublishUuidClientProvider(module);
    }

    /**
     * Builds the publish-UUID client, not the read-timeout one, so changing this module call
     * changes which client callers receive.
     */
    public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
        // If the module returns null, Preconditions throws NullPointerException before the cast is
        // reached.
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(module.createPublishUuidClient());
    }
}
