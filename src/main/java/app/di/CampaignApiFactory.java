/*
 * Hands Dagger a CampaignApi, built by ApiServiceModule.provideCampaignApi from the Retrofit that
 * get() draws out of the stored Provider.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.CampaignApi;

import retrofit2.Retrofit;

public final class CampaignApiFactory implements dagger.internal.Factory<CampaignApi> {
    private final ApiServiceModule module;

    private final dagger.internal.Provider<Retrofit> retrofitProvider;

    public CampaignApiFactory(ApiServiceModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static CampaignApiFactory create(ApiServiceModule module,
            dagger.internal.Provider<Retrofit> retrofitProvider) {
        return new CampaignApiFactory(module, retrofitProvider);
    }

    public static CampaignApi provideCampaignApi(ApiServiceModule instance, Retrofit retrofit) {
        // Rejects a null module result with NullPointerException, so consumers may rely on a
        // non-null CampaignApi.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).provideCampaignApi(retrofit));
    }

    @Override
    public CampaignApi get() {
        // No instance is kept; the Provider is consulted on every get().
        return provideCampaignApi(module, retrofitProvider.get());
    }
}
