/*
 * Hands the Retrofit obtained from the injected provider to ApiServiceModule.provideInfoIdListApi
 * and returns the resulting InfoIdListApi. The create() factory and the constructor are
 * interchangeable; both only keep the module and provider for later get() calls.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.InfoIdListApi;

import retrofit2.Retrofit;

public final class InfoIdListApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public InfoIdListApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoIdListApi get() {
    return provideInfoIdListApi(module, (Retrofit) retrofitProvider.get());
  }

  public static InfoIdListApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new InfoIdListApiProvider(module, retrofitProvider);
  }

  public static InfoIdListApi provideInfoIdListApi(ApiServiceModule module, Retrofit retrofit) {
    // NullPointerException is thrown if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideInfoIdListApi(retrofit));
  }
}
