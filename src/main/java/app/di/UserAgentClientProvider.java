/*
 * Adapts ApiClientModule.createUserAgentClient to the typed Factory<OkHttpClient>. create binds a
 * module and a Context provider, and get() pulls a Context from that provider and passes both to
 * the static provideOkHttpClient, which can also be called directly with any module and Context.
 */
package app.di;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Builds its client through createUserAgentClient. It is the only client factory here that needs a
 * Context.
 */
public final class UserAgentClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    /**
     * Asked for a Context on each get() rather than at construction, so the client is built with
     * whatever Context the provider supplies at that moment.
     */
    private final dagger.internal.Provider<Context> contextProvider;

    public UserAgentClientProvider(ApiClientModule module, dagger.internal.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UserAgentClientProvider create(ApiClientModule module,
            dagger.internal.Provider<Context> contextProvider) {
        return new UserAgentClientProvider(module, contextProvider);
    }

    public static OkHttpClient provideOkHttpClient(ApiClientModule instance, Context context) {
        // A null client from the module ends in NullPointerException from Dagger's Preconditions.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createUserAgentClient(context));
    }

    @Override
    public OkHttpClient get() {
        // contextProvider is read on every call, and no client is cached here.
        return provideOkHttpClient(module, contextProvider.get());
    }
}
