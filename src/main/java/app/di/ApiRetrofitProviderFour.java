/*
 * Supplies a Retrofit instance built by ApiClientModule.createOtherServiceRetrofit. It differs
 * from the sibling Retrofit factories in that its second dependency is a ConfigEventLogger, not an
 * ApiEventLogger. get() pulls both dependencies from their providers and goes through the static
 * provideRetrofit for the null check.
 */
package app.di;

import analytics.ConfigEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class ApiRetrofitProviderFour implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  /**
   * Must yield an OkHttpClient.
   */
  private final dagger.internal.Provider firstProvider;
  /**
   * Must yield a ConfigEventLogger. Any other type makes the cast in get() throw a
   * ClassCastException.
   */
  private final dagger.internal.Provider secondProvider;

  public ApiRetrofitProviderFour(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Retrofit get() {
    // Each call queries both providers again, so nothing is reused by this class between calls.
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ConfigEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProviderFour create(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    return new ApiRetrofitProviderFour(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      ApiClientModule networkModule, OkHttpClient firstInstance, ConfigEventLogger secondInstance) {
    // A null from the module method becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        networkModule.createOtherServiceRetrofit(firstInstance, secondInstance));
  }
}
