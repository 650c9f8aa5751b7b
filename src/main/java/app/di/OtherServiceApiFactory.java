/*
 * Supplies an OtherServiceApi by handing a Retrofit from retrofitProvider to
 * ApiServiceModule.provideOtherServiceApi on each get.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.OtherServiceApi;

import retrofit2.Retrofit;

public final class OtherServiceApiFactory implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public OtherServiceApiFactory(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OtherServiceApi get() {
    // Retrofit is fetched on every call; a non-Retrofit value throws ClassCastException.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static OtherServiceApiFactory create(ApiServiceModule module,
      dagger.internal.Provider retrofitProvider) {
    return new OtherServiceApiFactory(module, retrofitProvider);
  }

  /**
   * A null from the module throws NullPointerException.
   */
  public static OtherServiceApi provide(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideOtherServiceApi(retrofit));
  }
}
