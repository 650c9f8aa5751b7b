package app.di;

import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;

import retrofit2.Retrofit;

public final class PontaResearchJsonApiFactory implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public PontaResearchJsonApiFactory(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaResearchJsonApi get() {
    // The Retrofit is fetched and cast on each get, so a provider yielding another type throws
    // ClassCastException here rather than when the factory is built.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaResearchJsonApiFactory create(ApiServiceModule module,
      L4.f retrofitProvider) {
    return new PontaResearchJsonApiFactory(module, retrofitProvider);
  }

  public static PontaResearchJsonApi provide(ApiServiceModule module, Retrofit retrofit) {
    return (PontaResearchJsonApi) L4.e_2.e(module.providePontaResearchJsonApi(retrofit));
  }
}
