package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * The provider fields are raw L4.f, so get() casts each result. A provider of the wrong type fails
 * with ClassCastException.
 */
@SuppressWarnings("unchecked")
public final class ApiRetrofitProvider implements L4.c_2 {
  private final NetworkModule networkModule;

  private final L4.f firstProvider;
  private final L4.f secondProvider;

  public ApiRetrofitProvider(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * The client provider comes first and the logger provider second. Swapping them at create()
   * makes this cast fail on every call.
   */
  @Override
  public Retrofit get() {
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ApiEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProvider create(
      NetworkModule networkModule,
      L4.f firstProvider,
      L4.f secondProvider) {
    return new ApiRetrofitProvider(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      NetworkModule networkModule, OkHttpClient firstInstance, ApiEventLogger secondInstance) {
    return (Retrofit) L4.e_2.e(
        networkModule.createOlaAuthRetrofit(firstInstance, secondInstance));
  }
}
