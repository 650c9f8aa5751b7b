/*
 * Supplies a PontaPlayApi, built on each get by ApiServiceModule.providePontaPlayApi from the
 * Retrofit that retrofitProvider yields.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PontaPlayApi;

import retrofit2.Retrofit;

public final class PontaPlayApiFactory implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public PontaPlayApiFactory(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaPlayApi get() {
    // The provider is asked each time. A wrong type throws ClassCastException.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaPlayApiFactory create(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new PontaPlayApiFactory(module, retrofitProvider);
  }

  /**
   * Null module results become NullPointerException.
   */
  public static PontaPlayApi provide(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePontaPlayApi(retrofit));
  }
}
