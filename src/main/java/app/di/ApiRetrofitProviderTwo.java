package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Same shape as ApiRetrofitProvider, but the module call is createOlbIssuePidRetrofit. Because the
 * providers are raw, a wrong type shows up as ClassCastException in get().
 */
@SuppressWarnings("unchecked")
public final class ApiRetrofitProviderTwo implements L4.c_2 {
  private final NetworkModule networkModule;

  private final L4.f firstProvider;
  private final L4.f secondProvider;

  public ApiRetrofitProviderTwo(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * The client provider comes first and the ApiEventLogger provider second.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ApiEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProviderTwo create(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    return new ApiRetrofitProviderTwo(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      NetworkModule networkModule, OkHttpClient firstInstance, ApiEventLogger secondInstance) {
    return (Retrofit) L4.e_2.e(
        networkModule.createOlbIssuePidRetrofit(firstInstance, secondInstance));
  }
}
