package app.di;

import jp.zenrador.myponta.network.apigateway.SpendApi;

import retrofit2.Retrofit;

public final class SpendApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public SpendApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static SpendApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new SpendApiProvider(component, retrofit);
  }

  /**
   * Static so a caller holding a Retrofit can skip the provider.
   */
  public static SpendApi provideSpendApi(ApiServiceModule instance, Retrofit retrofit) {
    return (SpendApi) L4.e_2.e(instance.provideSpendApi(retrofit));
  }

  @Override
  public SpendApi get() {
    // retrofit is read again on every call; nothing is cached.
    return provideSpendApi(component, (Retrofit) retrofit.get());
  }
}
