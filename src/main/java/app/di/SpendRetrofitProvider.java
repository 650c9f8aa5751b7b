package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Nothing is cached: every get() re-reads both providers and calls the module.
 */
public final class SpendRetrofitProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f okHttpClientProvider;

  private final L4.f jsonProvider;

  public SpendRetrofitProvider(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // okHttpClientProvider is read first, then jsonProvider. Each must yield the cast type, or
    // get() throws ClassCastException.
    return createSpendRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ConfigEventLogger) jsonProvider.get());
  }

  public static SpendRetrofitProvider create(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    return new SpendRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createSpendRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ConfigEventLogger json) {
    return (Retrofit) L4.e_2.e(module.createSpendRetrofit(okHttpClient, json));
  }
}
