/*
 * Gives Dagger an AppDriverApi by pulling a Retrofit from its Provider in get() and passing it to
 * ApiServiceModule.provideAppDriverApi through the static helper.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.AppDriverApi;

import retrofit2.Retrofit;

public final class AppDriverApiFactory implements dagger.internal.Factory<AppDriverApi> {
    private final ApiServiceModule module;

    private final dagger.internal.Provider<Retrofit> retrofitProvider;

    public AppDriverApiFactory(ApiServiceModule module, dagger.internal.Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static AppDriverApiFactory create(ApiServiceModule module,
            dagger.internal.Provider<Retrofit> retrofitProvider) {
        return new AppDriverApiFactory(module, retrofitProvider);
    }

    public static AppDriverApi provideAppDriverApi(ApiServiceModule instance, Retrofit retrofit) {
        // The module's result is null-checked here; a null raises NullPointerException rather than
        // reaching the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides((instance).provideAppDriverApi(retrofit));
    }

    @Override
    public AppDriverApi get() {
        // A fresh Provider lookup happens per get(), with no caching in this class.
        return provideAppDriverApi(module, retrofitProvider.get());
    }
}
