package app.di;

import jp.zenrador.myponta.network.apigateway.OtherServiceApi;

import retrofit2.Retrofit;

public final class OtherServiceApiFactory implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public OtherServiceApiFactory(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OtherServiceApi get() {
    // The Retrofit is fetched and cast on each get, so a provider yielding another type throws
    // ClassCastException here rather than when the factory is built.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static OtherServiceApiFactory create(ApiServiceModule module,
      L4.f retrofitProvider) {
    return new OtherServiceApiFactory(module, retrofitProvider);
  }

  public static OtherServiceApi provide(ApiServiceModule module, Retrofit retrofit) {
    return (OtherServiceApi) L4.e_2.e(module.provideOtherServiceApi(retrofit));
  }
}
