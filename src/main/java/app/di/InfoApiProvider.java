package app.di;

import jp.zenrador.myponta.network.apigateway.InfoApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; nothing is kept here.
 */
public final class InfoApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public InfoApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoApi get() {
    // Throws ClassCastException if retrofitProvider yields anything but a Retrofit.
    return provideInfoApi(module, (Retrofit) retrofitProvider.get());
  }

  public static InfoApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new InfoApiProvider(module, retrofitProvider);
  }

  public static InfoApi provideInfoApi(ApiServiceModule module, Retrofit retrofit) {
    return (InfoApi) L4.e_2.e(module.provideInfoApi(retrofit));
  }
}
