package app.di;

import jp.zenrador.myponta.network.apigateway.PurchaseApi;

import retrofit2.Retrofit;

public final class PurchaseApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public PurchaseApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static PurchaseApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new PurchaseApiProvider(component, retrofit);
  }

  /**
   * The API comes from the module applied to whichever Retrofit is passed; the cast throws if
   * another type comes back.
   */
  public static PurchaseApi providePurchaseApi(ApiServiceModule instance, Retrofit retrofit) {
    return (PurchaseApi) L4.e_2.e(instance.providePurchaseApi(retrofit));
  }

  @Override
  public PurchaseApi get() {
    // retrofit is read on each call.
    return providePurchaseApi(component, (Retrofit) retrofit.get());
  }
}
