/*
 * Dagger factory for OlaAuthApi. Each get() obtains a Retrofit from the stored provider and passes
 * it with the stored ApiServiceModule to provideOlaAuthApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import retrofit2.Retrofit;

public final class OlaAuthApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * Raw Provider whose value is cast to Retrofit; a mismatched type throws ClassCastException.
   */
  private final dagger.internal.Provider retrofitProvider;

  public OlaAuthApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlaAuthApi get() {
    return provideOlaAuthApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlaAuthApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new OlaAuthApiProvider(apiComponent, retrofitProvider);
  }

  public static OlaAuthApi provideOlaAuthApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the module into NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOlaAuthApi(retrofit));
  }
}
