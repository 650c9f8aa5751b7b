/*
 * Dagger factory for OlbTogoApi. get() takes a Retrofit from the stored provider and hands it with
 * the stored module to provideOlbTogoApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import retrofit2.Retrofit;

public final class OlbTogoApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * Raw Provider; its value is cast to Retrofit, and a wrong type throws ClassCastException.
   */
  private final dagger.internal.Provider retrofitProvider;

  public OlbTogoApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlbTogoApi get() {
    return provideOlbTogoApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlbTogoApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new OlbTogoApiProvider(apiComponent, retrofitProvider);
  }

  public static OlbTogoApi provideOlbTogoApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOlbTogoApi(retrofit));
  }
}
