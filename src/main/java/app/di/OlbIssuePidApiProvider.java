/*
 * Dagger factory yielding OlbIssuePidApi. The ApiServiceModule and a Retrofit provider are stored,
 * and every get() resolves a Retrofit and delegates to provideOlbIssuePidApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import retrofit2.Retrofit;

public final class OlbIssuePidApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * Untyped Provider; get() casts the result to Retrofit, and any other type throws
   * ClassCastException.
   */
  private final dagger.internal.Provider retrofitProvider;

  public OlbIssuePidApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlbIssuePidApi get() {
    return provideOlbIssuePidApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlbIssuePidApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new OlbIssuePidApiProvider(apiComponent, retrofitProvider);
  }

  public static OlbIssuePidApi provideOlbIssuePidApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    // Static path usable without a factory instance. A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideOlbIssuePidApi(retrofit));
  }
}
