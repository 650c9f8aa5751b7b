/*
 * Supplies a ShopServiceApi by passing a Retrofit from the stored provider to
 * ApiServiceModule.provideShopServiceApi and refusing a null result.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.ShopServiceApi;

import retrofit2.Retrofit;

public final class ShopServiceApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public ShopServiceApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static ShopServiceApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new ShopServiceApiProvider(component, retrofit);
  }

  /**
   * Throws NullPointerException when the module returns null, before the API reaches any
   * presenter.
   */
  public static ShopServiceApi provideShopServiceApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideShopServiceApi(retrofit));
  }

  @Override
  public ShopServiceApi get() {
    // The raw provider output is cast to Retrofit on every call; this class stores no result.
    return provideShopServiceApi(component, (Retrofit) retrofit.get());
  }
}
