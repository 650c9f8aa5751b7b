package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Each get() reads both providers and calls the module again; nothing is cached here.
 */
public final class CampaignRetrofitProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f okHttpClientProvider;

  private final L4.f jsonProvider;

  public CampaignRetrofitProvider(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the OkHttpClient is fetched before the logger.
    // Either provider yielding another type throws ClassCastException.
    return createCampaignRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ConfigEventLogger) jsonProvider.get());
  }

  public static CampaignRetrofitProvider create(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    return new CampaignRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createCampaignRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ConfigEventLogger json) {
    return (Retrofit) L4.e_2.e(module.createCampaignRetrofit(okHttpClient, json));
  }
}
