/*
 * Supplies a Retrofit to the Dagger graph by handing an OkHttpClient and a ConfigEventLogger, each
 * taken from its own provider, to ApiClientModule's research-JSON Retrofit builder. The instance
 * get() and the static provideRetrofit share that path, so the same null check guards both.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ResearchJsonRetrofitProviderFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  /**
   * Both providers have the same raw type, so swapping them in the constructor compiles but fails
   * at the casts in get().
   */
  private final dagger.internal.Provider clientProvider;

  private final dagger.internal.Provider configEventLoggerProvider;

  public ResearchJsonRetrofitProviderFactory(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configEventLoggerProvider = configEventLoggerProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is resolved before the logger. Both
    // casts throw ClassCastException when a provider is bound to the wrong type.
    return provideRetrofit(module, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) configEventLoggerProvider.get());
  }

  public static ResearchJsonRetrofitProviderFactory create(ApiClientModule module,
      dagger.internal.Provider clientProvider, dagger.internal.Provider configEventLoggerProvider) {
    return new ResearchJsonRetrofitProviderFactory(module, clientProvider, configEventLoggerProvider);
  }

  public static Retrofit provideRetrofit(ApiClientModule module, OkHttpClient client,
      ConfigEventLogger configEventLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchJsonRetrofit(client, configEventLogger));
  }
}
