package app.di;

import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import retrofit2.Retrofit;

/**
 * Supplies an OlbTogoApi built from whatever Retrofit retrofitProvider returns at each get().
 * Nothing is cached.
 */
public final class OlbTogoApiProvider implements L4.c_2 {
  private final ApiServiceModule apiComponent;

  private final L4.f retrofitProvider;

  public OlbTogoApiProvider(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlbTogoApi get() {
    // Throws ClassCastException if retrofitProvider is bound to a non-Retrofit type.
    return provideOlbTogoApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlbTogoApiProvider create(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    return new OlbTogoApiProvider(apiComponent, retrofitProvider);
  }

  public static OlbTogoApi provideOlbTogoApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return (OlbTogoApi) L4.e_2.e(instance.provideOlbTogoApi(retrofit));
  }
}
