/*
 * Produces a PurchaseApi by handing a Retrofit from the stored provider to
 * ApiServiceModule.providePurchaseApi, then checking that the result is not null.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PurchaseApi;

import retrofit2.Retrofit;

public final class PurchaseApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public PurchaseApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static PurchaseApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new PurchaseApiProvider(component, retrofit);
  }

  /**
   * A null return from the module method causes a NullPointerException here.
   */
  public static PurchaseApi providePurchaseApi(ApiServiceModule instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePurchaseApi(retrofit));
  }

  @Override
  public PurchaseApi get() {
    // Each call resolves Retrofit again and casts the raw provider result.
    return providePurchaseApi(component, (Retrofit) retrofit.get());
  }
}
