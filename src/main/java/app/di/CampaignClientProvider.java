/*
 * Dagger factory for the campaign OkHttpClient. get forwards to the static provideAuthClient,
 * which asks ApiClientModule.createCampaignClient and rejects a null result. The only caching is
 * in the component, which wraps this factory in DoubleCheck.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Has no providers and builds its client through createCampaignClient.
 */
public final class CampaignClientProvider implements dagger.internal.Factory<OkHttpClient> {
    private final ApiClientModule module;

    public CampaignClientProvider(ApiClientModule module) {
        this.module = module;
    }

    public static CampaignClientProvider create(ApiClientModule module) {
        return new CampaignClientProvider(module);
    }

    /**
     * Callable without a factory instance. A null from the module ends in NullPointerException.
     */
    public static OkHttpClient provideAuthClient(ApiClientModule instance) {
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).createCampaignClient());
    }

    @Override
    public OkHttpClient get() {
        // Calls the module again each time; nothing is cached here.
        return provideAuthClient(module);
    }
}
