package app.di;

import jp.zenrador.myponta.network.apigateway.GetProfileApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; this class keeps no result between
 * calls.
 */
public final class GetProfileApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public GetProfileApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GetProfileApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideGetProfileApi(module, (Retrofit) retrofitProvider.get());
  }

  public static GetProfileApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new GetProfileApiProvider(module, retrofitProvider);
  }

  public static GetProfileApi provideGetProfileApi(ApiServiceModule module, Retrofit retrofit) {
    return (GetProfileApi) L4.e_2.e(module.provideGetProfileApi(retrofit));
  }
}
