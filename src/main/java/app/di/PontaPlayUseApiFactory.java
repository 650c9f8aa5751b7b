package app.di;

import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;

import retrofit2.Retrofit;

public final class PontaPlayUseApiFactory implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public PontaPlayUseApiFactory(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PontaPlayUseApi get() {
    // The Retrofit is fetched and cast on each get, so a provider yielding another type throws
    // ClassCastException here and not at construction.
    return provide(module, (Retrofit) retrofitProvider.get());
  }

  public static PontaPlayUseApiFactory create(ApiServiceModule module,
      L4.f retrofitProvider) {
    return new PontaPlayUseApiFactory(module, retrofitProvider);
  }

  public static PontaPlayUseApi provide(ApiServiceModule module, Retrofit retrofit) {
    return (PontaPlayUseApi) L4.e_2.e(module.providePontaPlayUseApi(retrofit));
  }
}
