package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;

public final class ResearchRetrofitFactory implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f clientProvider;

  private final L4.f converterProvider;

  public ResearchRetrofitFactory(ApiClientModule module, L4.f clientProvider,
      L4.f converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // clientProvider must yield an OkHttpClient and converterProvider an ApiEventLogger. Both are
    // L4.f, so swapping them in create compiles but fails here on get.
    return provide(module, (OkHttpClient) clientProvider.get(), (ApiEventLogger) converterProvider.get());
  }

  public static ResearchRetrofitFactory create(ApiClientModule module, L4.f clientProvider,
      L4.f converterProvider) {
    return new ResearchRetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provide(ApiClientModule module, OkHttpClient client,
      ApiEventLogger converter) {
    // Differs from RetrofitFactory only in calling createTokenRetrofit.
    return (Retrofit) L4.e_2.e(module.createTokenRetrofit(client, converter));
  }
}
