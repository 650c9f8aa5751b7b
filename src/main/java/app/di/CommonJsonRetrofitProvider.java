/*
 * Supplies the Retrofit built by ApiClientModule.createCommonJsonRetrofit from an OkHttpClient and
 * a ConfigEventLogger, each pulled from its own provider. get() reads the providers in that order
 * on each call, and the static factory method lets callers skip providers when they already hold
 * both objects.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CommonJsonRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  private final dagger.internal.Provider jsonProvider;

  public CommonJsonRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // The casts fail with ClassCastException if a provider yields an object of another type.
    return createCommonJsonRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ConfigEventLogger) jsonProvider.get());
  }

  public static CommonJsonRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new CommonJsonRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createCommonJsonRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ConfigEventLogger json) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createCommonJsonRetrofit(okHttpClient, json));
  }
}
