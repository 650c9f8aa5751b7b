package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Unlike the other Retrofit providers, the second provider here must yield a ConfigEventLogger,
 * not an ApiEventLogger. The module call is createConfigRetrofit.
 */
@SuppressWarnings("unchecked")
public final class ApiRetrofitProviderFour implements L4.c_2 {
  private final NetworkModule networkModule;

  private final L4.f firstProvider;
  private final L4.f secondProvider;

  public ApiRetrofitProviderFour(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Client first, ConfigEventLogger second; a mismatch throws ClassCastException here.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ConfigEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProviderFour create(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    return new ApiRetrofitProviderFour(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      NetworkModule networkModule, OkHttpClient firstInstance, ConfigEventLogger secondInstance) {
    return (Retrofit) L4.e_2.e(
        networkModule.createConfigRetrofit(firstInstance, secondInstance));
  }
}
