/*
 * Supplies a PontaPlayUseApi by passing the Retrofit from retrofitProvider to
 * ApiServiceModule.providePontaPlayUseApi on each get.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;

import retrofit2.Retrofit;

public final class PontaPlayUseApiFactory implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public PontaPlayUseApiFactory(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaPlayUseApi get() {
    // The Retrofit is re-fetched on every call; a non-Retrofit value fails at the cast.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaPlayUseApiFactory create(ApiServiceModule module,
      dagger.internal.Provider retrofitProvider) {
    return new PontaPlayUseApiFactory(module, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static PontaPlayUseApi provide(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePontaPlayUseApi(retrofit));
  }
}
