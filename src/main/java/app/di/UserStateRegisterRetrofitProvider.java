package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Nothing is cached: every get() re-reads both providers and calls the module.
 */
public final class UserStateRegisterRetrofitProvider implements L4.c_2 {
  private final ApiClientModule module;

  private final L4.f okHttpClientProvider;

  private final L4.f jsonProvider;

  public UserStateRegisterRetrofitProvider(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // okHttpClientProvider is read first, then jsonProvider, which must yield an ApiEventLogger.
    // Any other type makes this cast throw ClassCastException.
    return createUserStateRegisterRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static UserStateRegisterRetrofitProvider create(
      ApiClientModule module,
      L4.f okHttpClientProvider,
      L4.f jsonProvider) {
    return new UserStateRegisterRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createUserStateRegisterRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    return (Retrofit) L4.e_2.e(module.createUserStateRegisterRetrofit(okHttpClient, json));
  }
}
