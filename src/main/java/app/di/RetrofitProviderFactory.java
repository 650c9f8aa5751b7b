/*
 * Delivers a Retrofit built by ApiClientModule from an OkHttpClient and a ConfigEventLogger pulled
 * from providers. It takes the same inputs as RetrofitProviderFactory2 but calls a different
 * module builder method, so swapping one factory for the other changes which builder runs. The
 * instance get() and the static provideRetrofit share one path.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProviderFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider clientProvider;

  /**
   * Shares the raw provider type with clientProvider, so a swapped constructor argument shows up
   * only as a ClassCastException in get().
   */
  private final dagger.internal.Provider configEventLoggerProvider;

  public RetrofitProviderFactory(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, client before logger; a wrongly bound provider
    // fails at the cast.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static RetrofitProviderFactory create(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    return new RetrofitProviderFactory(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaPlayRetrofit(client, configEventLogger));
  }
}
