package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createCampaignClient.
 */
public final class AuthClientFactory implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public AuthClientFactory(ApiClientModule module) {
        this.module = module;
    }

    public static AuthClientFactory create(ApiClientModule module) {
        return new AuthClientFactory(module);
    }

    public static OkHttpClient provideAuthClient(ApiClientModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createCampaignClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideAuthClient(module);
    }
}
