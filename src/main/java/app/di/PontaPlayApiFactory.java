package app.di;

import jp.zenrador.myponta.network.apigateway.PontaPlayApi;

import retrofit2.Retrofit;

public final class PontaPlayApiFactory implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public PontaPlayApiFactory(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaPlayApi get() {
    // The Retrofit is fetched and cast on each get, so a provider yielding another type throws
    // ClassCastException here and not at construction.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaPlayApiFactory create(ApiServiceModule module, L4.f retrofitProvider) {
    return new PontaPlayApiFactory(module, retrofitProvider);
  }

  public static PontaPlayApi provide(ApiServiceModule module, Retrofit retrofit) {
    return (PontaPlayApi) L4.e_2.e(module.providePontaPlayApi(retrofit));
  }
}
