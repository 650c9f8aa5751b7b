/*
 * Supplies a Retrofit instance built by ApiClientModule.createOlbTogoRetrofit from an OkHttpClient
 * and an ApiEventLogger. Each comes from a separate provider. get() resolves both providers in
 * order and delegates to the static provideRetrofit, which rejects a null result.
 */
package app.di;

import analytics.ApiEventLogger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class ApiRetrofitProviderThree implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  /**
   * Must yield an OkHttpClient, because get() casts its result to that type.
   */
  private final dagger.internal.Provider firstProvider;
  /**
   * Must yield an ApiEventLogger.
   */
  private final dagger.internal.Provider secondProvider;

  public ApiRetrofitProviderThree(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    this.networkModule = networkModule;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Retrofit get() {
    // Provider order matters: swapping the two providers when calling create makes these casts
    // throw a ClassCastException at the first get().
    return provideRetrofit(networkModule, (OkHttpClient) firstProvider.get(), (ApiEventLogger) secondProvider.get());
  }

  public static ApiRetrofitProviderThree create(
      ApiClientModule networkModule,
      dagger.internal.Provider firstProvider,
      dagger.internal.Provider secondProvider) {
    return new ApiRetrofitProviderThree(networkModule, firstProvider, secondProvider);
  }

  public static Retrofit provideRetrofit(
      ApiClientModule networkModule, OkHttpClient firstInstance, ApiEventLogger secondInstance) {
    // Throws a NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        networkModule.createOlbTogoRetrofit(firstInstance, secondInstance));
  }
}
