package app.di;

import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import retrofit2.Retrofit;

/**
 * Supplies an OlbIssuePidApi built by ApiServiceModule from the Retrofit fetched at each get().
 * This class caches nothing.
 */
public final class OlbIssuePidApiProvider implements L4.c_2 {
  private final ApiServiceModule apiComponent;

  private final L4.f retrofitProvider;

  public OlbIssuePidApiProvider(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlbIssuePidApi get() {
    // A retrofitProvider bound to a non-Retrofit type fails here with ClassCastException.
    return provideOlbIssuePidApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlbIssuePidApiProvider create(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    return new OlbIssuePidApiProvider(apiComponent, retrofitProvider);
  }

  public static OlbIssuePidApi provideOlbIssuePidApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return (OlbIssuePidApi) L4.e_2.e(instance.provideOlbIssuePidApi(retrofit));
  }
}
