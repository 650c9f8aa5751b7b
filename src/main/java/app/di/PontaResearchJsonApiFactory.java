/*
 * Supplies a PontaResearchJsonApi by passing the Retrofit from retrofitProvider to
 * ApiServiceModule.providePontaResearchJsonApi on each get.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;

import retrofit2.Retrofit;

public final class PontaResearchJsonApiFactory implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public PontaResearchJsonApiFactory(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaResearchJsonApi get() {
    // Each call re-reads the provider. A non-Retrofit value throws ClassCastException.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaResearchJsonApiFactory create(ApiServiceModule module,
      dagger.internal.Provider retrofitProvider) {
    return new PontaResearchJsonApiFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException instead of returning a null API.
   */
  public static PontaResearchJsonApi provide(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePontaResearchJsonApi(retrofit));
  }
}
