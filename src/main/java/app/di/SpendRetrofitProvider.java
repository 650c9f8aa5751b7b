/*
 * Supplies a Retrofit from ApiClientModule.createSpendRetrofit, built from an OkHttpClient and a
 * ConfigEventLogger that come from two providers. get() asks both providers on every call, casts
 * the values and passes them with the module to the static createSpendRetrofit.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class SpendRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  /**
   * Its value is cast to ConfigEventLogger in get().
   */
  private final dagger.internal.Provider jsonProvider;

  public SpendRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return createSpendRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ConfigEventLogger) jsonProvider.get());
  }

  public static SpendRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new SpendRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createSpendRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ConfigEventLogger json) {
    // Throws NullPointerException if the module returns null, so a missing Retrofit surfaces at
    // creation time.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createSpendRetrofit(okHttpClient, json));
  }
}
