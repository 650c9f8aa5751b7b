package app.di;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Builds its client through createUserAgentClient. It is the only client factory here that needs a
 * Context.
 */
public final class OkHttpClientFactory4 implements L4.c_2<OkHttpClient> {
    private final ApiClientModule module;

    private final L4.f<Context> contextProvider;

    public OkHttpClientFactory4(ApiClientModule module, L4.f<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static OkHttpClientFactory4 create(ApiClientModule module,
            L4.f<Context> contextProvider) {
        return new OkHttpClientFactory4(module, contextProvider);
    }

    public static OkHttpClient provideOkHttpClient(ApiClientModule instance, Context context) {
        return L4.e_2.e((instance).createUserAgentClient(context));
    }

    @Override
    public OkHttpClient get() {
        // contextProvider is read on every call, and no client is cached here.
        return provideOkHttpClient(module, contextProvider.get());
    }
}
