package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Same shape as RetrofitProviderFactory but built through createPlayUseRetrofit; both providers
 * are read on every get().
 */
public final class RetrofitProviderFactory2 implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f clientProvider;

  private final L4.f configEventLoggerProvider;

  public RetrofitProviderFactory2(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // A wrong type from either provider throws ClassCastException; the client is fetched before
    // the logger.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static RetrofitProviderFactory2 create(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    return new RetrofitProviderFactory2(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return (Retrofit) L4.e_2.e(module.createPlayUseRetrofit(client, configEventLogger));
  }
}
