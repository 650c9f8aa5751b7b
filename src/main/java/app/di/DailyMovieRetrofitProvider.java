package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Every get() reads both providers and calls the module again; nothing is cached here.
 */
public final class DailyMovieRetrofitProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f okHttpClientProvider;

  private final L4.f jsonProvider;

  public DailyMovieRetrofitProvider(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the logger, because Java evaluates arguments left to right. A
    // wrong type from either provider throws ClassCastException.
    return createDailyMovieRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static DailyMovieRetrofitProvider create(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    return new DailyMovieRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createDailyMovieRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    return (Retrofit) L4.e_2.e(module.createDailyMovieRetrofit(okHttpClient, json));
  }
}
