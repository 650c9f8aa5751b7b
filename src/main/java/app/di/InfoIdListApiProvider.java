package app.di;

import jp.zenrador.myponta.network.apigateway.InfoIdListApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; this class keeps no result between
 * calls.
 */
public final class InfoIdListApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public InfoIdListApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoIdListApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideInfoIdListApi(module, (Retrofit) retrofitProvider.get());
  }

  public static InfoIdListApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new InfoIdListApiProvider(module, retrofitProvider);
  }

  public static InfoIdListApi provideInfoIdListApi(ApiServiceModule module, Retrofit retrofit) {
    return (InfoIdListApi) L4.e_2.e(module.provideInfoIdListApi(retrofit));
  }
}
