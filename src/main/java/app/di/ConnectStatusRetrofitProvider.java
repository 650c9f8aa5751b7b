/*
 * Builds the Retrofit returned by ApiClientModule.createConnectStatusRetrofit from an OkHttpClient
 * and an ApiEventLogger, whereas the campaign and common JSON variants take a ConfigEventLogger.
 * get() resolves both providers on each call and funnels them through the static method, where a
 * null result is rejected.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ConnectStatusRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  /**
   * Holds the source of the ApiEventLogger argument; get() casts its value to that type, and any
   * other type throws ClassCastException.
   */
  private final dagger.internal.Provider jsonProvider;

  public ConnectStatusRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return createConnectStatusRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static ConnectStatusRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new ConnectStatusRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createConnectStatusRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createConnectStatusRetrofit(okHttpClient, json));
  }
}
