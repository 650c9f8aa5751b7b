/*
 * Supplies a Retrofit instance from ApiClientModule.createCampaignRetrofit, fed by an OkHttpClient
 * provider and a second provider whose value is used as a ConfigEventLogger. get() resolves both
 * providers on each call and routes through the static createCampaignRetrofit, which rejects a
 * null result with NullPointerException.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class CampaignRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  /**
   * Its value is cast to ConfigEventLogger in get(), so a provider of another type makes get()
   * throw ClassCastException.
   */
  private final dagger.internal.Provider jsonProvider;

  public CampaignRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return createCampaignRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ConfigEventLogger) jsonProvider.get());
  }

  public static CampaignRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new CampaignRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createCampaignRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ConfigEventLogger json) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createCampaignRetrofit(okHttpClient, json));
  }
}
