package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Unlike the other Retrofit factories, this one takes an ApiEventLogger rather than a
 * ConfigEventLogger and builds through createResearchRetrofit.
 */
public final class ResearchRetrofitProviderFactory implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f clientProvider;

  private final L4.f apiEventLoggerProvider;

  public ResearchRetrofitProviderFactory(ApiClientModule module,
      L4.f clientProvider, L4.f apiEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.apiEventLoggerProvider = apiEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // The client is read before the logger; a wrong type from either throws ClassCastException.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ApiEventLogger) apiEventLoggerProvider.get());
  }

  public static ResearchRetrofitProviderFactory create(ApiClientModule module,
      L4.f clientProvider, L4.f apiEventLoggerProvider) {
    return new ResearchRetrofitProviderFactory(module, clientProvider, apiEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ApiEventLogger apiEventLogger) {
    return (Retrofit) L4.e_2.e(module.createResearchRetrofit(client, apiEventLogger));
  }
}
