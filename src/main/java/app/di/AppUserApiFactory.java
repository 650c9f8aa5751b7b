/*
 * Resolves an AppUserApi for Dagger: get() fetches a Retrofit from the Provider, and the static
 * provideAppUserApi forwards it to ApiServiceModule.provideAppUserApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.AppUserApi;

import retrofit2.Retrofit;

public final class AppUserApiFactory implements dagger.internal.Factory<AppUserApi> {
    private final ApiServiceModule module;

    private final dagger.internal.Provider<Retrofit> retrofitProvider;

    public AppUserApiFactory(ApiServiceModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AppUserApiFactory create(ApiServiceModule module,
            dagger.internal.Provider<Retrofit> retrofitProvider) {
        return new AppUserApiFactory(module, retrofitProvider);
    }

    public static AppUserApi provideAppUserApi(ApiServiceModule instance, Retrofit retrofit) {
        // Callable without a factory instance; the null check throws NullPointerException if the
        // module yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).provideAppUserApi(retrofit));
    }

    @Override
    public AppUserApi get() {
        // Each call reads the Provider again and keeps no result.
        return provideAppUserApi(module, retrofitProvider.get());
    }
}
