/*
 * Builds a Retrofit from an OkHttpClient and an ApiEventLogger, both fetched from providers on
 * every get(), by calling ApiClientModule's research Retrofit builder. Unlike the JSON variant, it
 * takes an ApiEventLogger rather than a ConfigEventLogger. The instance get() and the static
 * provideRetrofit share one null-checked path.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ResearchRetrofitProviderFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider clientProvider;

  /**
   * Provider whose result get() casts to ApiEventLogger.
   */
  private final dagger.internal.Provider apiEventLoggerProvider;

  public ResearchRetrofitProviderFactory(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider apiEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.apiEventLoggerProvider = apiEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved first, then the logger. Nothing is cached, so each call goes back to
    // the module.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ApiEventLogger) apiEventLoggerProvider.get());
  }

  public static ResearchRetrofitProviderFactory create(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider apiEventLoggerProvider) {
    return new ResearchRetrofitProviderFactory(module, clientProvider, apiEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ApiEventLogger apiEventLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchRetrofit(client, apiEventLogger));
  }
}
