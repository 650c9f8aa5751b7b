/*
 * Supplies a Retrofit instance built by ApiClientModule.createOlaAuthRetrofit from an OkHttpClient
 * and an ApiEventLogger. Each comes from its own injected provider. get() resolves both providers
 * and then goes through the static provideRetrofit, which adds the null check.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class ApiRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  /**
   * Must yield an OkHttpClient, because get() casts its result to that type.
   */
  private final dagger.internal.Provider firstProvider;
  /**
   * Must yield an ApiEventLogger.
   */
  private final dagger.internal.Provider secondProvider;

  public ApiRetrofitProvider(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are read in field order. If they are passed to create in the wrong order, the
    // casts fail with a ClassCastException the first time get() runs.
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ApiEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProvider create(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    return new ApiRetrofitProvider(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      ApiClientModule networkModule, OkHttpClient firstInstance, ApiEventLogger secondInstance) {
    // Throws a NullPointerException if the module returns null instead of a Retrofit.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        networkModule.createOlaAuthRetrofit(firstInstance, secondInstance));
  }
}
