/*
 * Produces a Retrofit through ApiClientModule.createDailyMovieRetrofit, combining an OkHttpClient
 * with an ApiEventLogger drawn from two injected providers. The instance method get() resolves
 * both and defers to the static createDailyMovieRetrofit, which callers can also use directly with
 * ready objects.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DailyMovieRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  /**
   * Supplies the ApiEventLogger argument; get() casts its value, so a provider of another type
   * fails with ClassCastException.
   */
  private final dagger.internal.Provider jsonProvider;

  public DailyMovieRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return createDailyMovieRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static DailyMovieRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new DailyMovieRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createDailyMovieRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDailyMovieRetrofit(okHttpClient, json));
  }
}
