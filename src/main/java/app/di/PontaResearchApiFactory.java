package app.di;

import jp.zenrador.myponta.network.apigateway.PontaResearchApi;

import retrofit2.Retrofit;

public final class PontaResearchApiFactory implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public PontaResearchApiFactory(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaResearchApi get() {
    // The Retrofit is fetched and cast on each get, so a provider yielding another type throws
    // ClassCastException here rather than when the factory is built.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaResearchApiFactory create(ApiServiceModule module,
      L4.f retrofitProvider) {
    return new PontaResearchApiFactory(module, retrofitProvider);
  }

  public static PontaResearchApi provide(ApiServiceModule module, Retrofit retrofit) {
    return (PontaResearchApi) L4.e_2.e(module.providePontaResearchApi(retrofit));
  }
}
