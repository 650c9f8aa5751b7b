/*
 * Provides an InfoApi built by ApiServiceModule.provideInfoApi from the Retrofit returned by the
 * stored provider, read afresh on each get() call; the static method does the same for a Retrofit
 * already in hand.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.InfoApi;

import retrofit2.Retrofit;

public final class InfoApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public InfoApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoApi get() {
    return provideInfoApi(module, (Retrofit) retrofitProvider.get());
  }

  public static InfoApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new InfoApiProvider(module, retrofitProvider);
  }

  public static InfoApi provideInfoApi(ApiServiceModule module, Retrofit retrofit) {
    // Rejects a null API with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideInfoApi(retrofit));
  }
}
