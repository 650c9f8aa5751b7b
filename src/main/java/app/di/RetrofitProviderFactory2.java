/*
 * Has the same shape as RetrofitProviderFactory, resolving an OkHttpClient and a ConfigEventLogger
 * on each get(), but delegates to a separate ApiClientModule builder method. The instance get()
 * and the static provideRetrofit share one path that ends in Dagger's null check.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitProviderFactory2 implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider clientProvider;

  /**
   * Provider whose result get() casts to ConfigEventLogger.
   */
  private final dagger.internal.Provider configEventLoggerProvider;

  public RetrofitProviderFactory2(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched first, then the logger, by Java's left-to-right argument evaluation;
    // nothing is cached between calls.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static RetrofitProviderFactory2 create(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    return new RetrofitProviderFactory2(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaPlayUseRetrofit(client, configEventLogger));
  }
}
