package app.di;

import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import retrofit2.Retrofit;

/**
 * Supplies an OlaAuthApi built from the Retrofit retrofitProvider returns on every get(). No
 * instance is kept here.
 */
public final class OlaAuthApiProvider implements L4.c_2 {
  private final ApiServiceModule apiComponent;

  private final L4.f retrofitProvider;

  public OlaAuthApiProvider(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OlaAuthApi get() {
    // Throws ClassCastException if retrofitProvider yields something other than a Retrofit.
    return provideOlaAuthApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static OlaAuthApiProvider create(final ApiServiceModule apiComponent,
      final L4.f retrofitProvider) {
    return new OlaAuthApiProvider(apiComponent, retrofitProvider);
  }

  public static OlaAuthApi provideOlaAuthApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return (OlaAuthApi) L4.e_2.e(instance.provideOlaAuthApi(retrofit));
  }
}
