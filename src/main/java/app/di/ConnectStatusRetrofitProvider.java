package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every get() reads both providers and calls the module again; nothing is cached here.
 */
public final class ConnectStatusRetrofitProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f okHttpClientProvider;

  private final L4.f jsonProvider;

  public ConnectStatusRetrofitProvider(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is fetched before the logger. A
    // provider yielding another type throws ClassCastException.
    return createConnectStatusRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static ConnectStatusRetrofitProvider create(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    return new ConnectStatusRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createConnectStatusRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    return (Retrofit) L4.e_2.e(module.createConnectStatusRetrofit(okHttpClient, json));
  }
}
