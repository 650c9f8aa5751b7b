package app.di;

import jp.zenrador.myponta.network.apigateway.ShopServiceApi;

import retrofit2.Retrofit;

/**
 * Holds only the module and the Retrofit source; each get() resolves retrofit again and builds
 * through the module.
 */
public final class ShopServiceApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public ShopServiceApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static ShopServiceApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new ShopServiceApiProvider(component, retrofit);
  }

  /**
   * Static for use without an instance.
   */
  public static ShopServiceApi provideShopServiceApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return (ShopServiceApi) L4.e_2.e(instance.provideShopServiceApi(retrofit));
  }

  @Override
  public ShopServiceApi get() {
    return provideShopServiceApi(component, (Retrofit) retrofit.get());
  }
}
