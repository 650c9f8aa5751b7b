package app.di;

import jp.zenrador.myponta.network.apigateway.CampaignApi;

import retrofit2.Retrofit;

/**
 * Which Retrofit retrofitProvider yields is fixed by whoever constructs this; ApiServiceModule
 * names it secondaryRetrofit.
 */
public final class CampaignApiFactory implements L4.c_2<CampaignApi> {
    private final ApiServiceModule module;

    private final L4.f<Retrofit> retrofitProvider;

    public CampaignApiFactory(ApiServiceModule module, L4.f<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static CampaignApiFactory create(ApiServiceModule module,
            L4.f<Retrofit> retrofitProvider) {
        return new CampaignApiFactory(module, retrofitProvider);
    }

    public static CampaignApi provideCampaignApi(ApiServiceModule instance, Retrofit retrofit) {
        return L4.e_2.e((instance).provideCampaignApi(retrofit));
    }

    @Override
    public CampaignApi get() {
        // Each call makes a new proxy, since neither this class nor ApiServiceModule keeps one.
        return provideCampaignApi(module, retrofitProvider.get());
    }
}
