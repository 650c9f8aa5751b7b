/*
 * Supplies a PontaResearchApi, the type AppStateModule and UserServiceModule take, via
 * ApiServiceModule.providePontaResearchApi on each get.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PontaResearchApi;

import retrofit2.Retrofit;

public final class PontaResearchApiFactory implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public PontaResearchApiFactory(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaResearchApi get() {
    // The provider is consulted per call. A wrong type throws ClassCastException.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaResearchApiFactory create(ApiServiceModule module,
      dagger.internal.Provider retrofitProvider) {
    return new PontaResearchApiFactory(module, retrofitProvider);
  }

  /**
   * A null module result throws NullPointerException.
   */
  public static PontaResearchApi provide(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePontaResearchApi(retrofit));
  }
}
