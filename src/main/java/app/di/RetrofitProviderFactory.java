package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit through createPlayRetrofit; the client and logger providers are both read on
 * every get(), in that order.
 */
public final class RetrofitProviderFactory implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f clientProvider;

  private final L4.f configEventLoggerProvider;

  public RetrofitProviderFactory(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // Either cast throws ClassCastException if its provider yields the wrong type, before the
    // module is reached.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static RetrofitProviderFactory create(ApiClientModule module,
      L4.f clientProvider, L4.f configEventLoggerProvider) {
    return new RetrofitProviderFactory(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return (Retrofit) L4.e_2.e(module.createPlayRetrofit(client, configEventLogger));
  }
}
