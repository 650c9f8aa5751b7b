package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds through createResearchJsonRetrofit with a ConfigEventLogger; both providers are read
 * again on every get().
 */
public final class ResearchJsonRetrofitProviderFactory implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f clientProvider;

  private final L4.f configEventLoggerProvider;

  public ResearchJsonRetrofitProviderFactory(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched first; a wrong type from either provider throws ClassCastException
    // before the module is called.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static ResearchJsonRetrofitProviderFactory create(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    return new ResearchJsonRetrofitProviderFactory(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return (Retrofit) L4.e_2.e(module.createResearchJsonRetrofit(client, configEventLogger));
  }
}
