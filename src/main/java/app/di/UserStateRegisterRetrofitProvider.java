/*
 * Provides a Retrofit built by ApiClientModule.createUserStateRegisterRetrofit from an
 * OkHttpClient and an ApiEventLogger, the same argument types the connect-status and daily-movie
 * Retrofit factories take. get() pulls both from their providers on each call and delegates to the
 * static method.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class UserStateRegisterRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider okHttpClientProvider;

  /**
   * Its value is cast to ApiEventLogger; a provider of any other type makes get() throw
   * ClassCastException.
   */
  private final dagger.internal.Provider jsonProvider;

  public UserStateRegisterRetrofitProvider(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return createUserStateRegisterRetrofit(
        module, (OkHttpClient) okHttpClientProvider.get(), (ApiEventLogger) jsonProvider.get());
  }

  public static UserStateRegisterRetrofitProvider create(
      ApiClientModule module,
      dagger.internal.Provider okHttpClientProvider,
      dagger.internal.Provider jsonProvider) {
    return new UserStateRegisterRetrofitProvider(module, okHttpClientProvider, jsonProvider);
  }

  public static Retrofit createUserStateRegisterRetrofit(
      ApiClientModule module, OkHttpClient okHttpClient, ApiEventLogger json) {
    // A null Retrofit from the module throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createUserStateRegisterRetrofit(okHttpClient, json));
  }
}
