/*
 * Supplies AdSpotIdsApi to Dagger: get() takes a Retrofit from the held Provider and hands it,
 * with the stored ApiServiceModule, to the static provideAdSpotIdsApi, which delegates to the
 * module.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;

import retrofit2.Retrofit;

public final class AdSpotIdsApiFactory implements dagger.internal.Factory<AdSpotIdsApi> {
    private final ApiServiceModule module;

    private final dagger.internal.Provider<Retrofit> retrofitProvider;

    public AdSpotIdsApiFactory(ApiServiceModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AdSpotIdsApiFactory create(ApiServiceModule module,
            dagger.internal.Provider<Retrofit> retrofitProvider) {
        return new AdSpotIdsApiFactory(module, retrofitProvider);
    }

    public static AdSpotIdsApi provideAdSpotIdsApi(ApiServiceModule instance, Retrofit retrofit) {
        // A null from the module becomes a NullPointerException, so get() never returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).provideAdSpotIdsApi(retrofit));
    }

    @Override
    public AdSpotIdsApi get() {
        // The Provider is queried on each call rather than once at construction.
        return provideAdSpotIdsApi(module, retrofitProvider.get());
    }
}
