package app.di;

import jp.zenrador.myponta.network.apigateway.ShortcutApi;

import retrofit2.Retrofit;

public final class ShortcutApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public ShortcutApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static ShortcutApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new ShortcutApiProvider(component, retrofit);
  }

  /**
   * Static so a caller holding a Retrofit can build the API without this provider.
   */
  public static ShortcutApi provideShortcutApi(ApiServiceModule instance, Retrofit retrofit) {
    return (ShortcutApi) L4.e_2.e(instance.provideShortcutApi(retrofit));
  }

  @Override
  public ShortcutApi get() {
    // retrofit is resolved on every call.
    return provideShortcutApi(component, (Retrofit) retrofit.get());
  }
}
