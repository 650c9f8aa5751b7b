package app.di;

import jp.zenrador.myponta.network.apigateway.GiftCodeApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; nothing is kept between calls.
 */
public final class GiftCodeApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public GiftCodeApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftCodeApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideGiftCodeApi(module, (Retrofit) retrofitProvider.get());
  }

  public static GiftCodeApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new GiftCodeApiProvider(module, retrofitProvider);
  }

  public static GiftCodeApi provideGiftCodeApi(ApiServiceModule module, Retrofit retrofit) {
    return (GiftCodeApi) L4.e_2.e(module.provideGiftCodeApi(retrofit));
  }
}
