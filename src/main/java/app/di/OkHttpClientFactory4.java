package app.di;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Builds its client through createUserAgentClient. It is the only client factory here that needs a
 * Context.
 */
public final class OkHttpClientFactory4 implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    private final dagger.internal.Provider<Context> contextProvider;

    public OkHttpClientFactory4(ApiClientModule module, dagger.internal.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientFactory4 create(ApiClientModule module,
            dagger.internal.Provider<Context> contextProvider) {
        return new OkHttpClientFactory4(module, contextProvider);
    }

    public static OkHttpClient provideOkHttpClient(ApiClientModule instance, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createUserAgentClient(context));
    }

    @Override
    public OkHttpClient get() {
        // contextProvider is read on every call, and no client is cached here.
        return provideOkHttpClient(module, contextProvider.get());
    }
}
