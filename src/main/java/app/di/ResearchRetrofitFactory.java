/*
 * Supplies a Retrofit built by ApiClientModule.createInfoIdListRetrofit from an OkHttpClient and
 * an ApiEventLogger. RetrofitFactory and SecondaryRetrofitFactory have the same inputs and shape
 * but call createGiftCodeRetrofit and createInfoRetrofit, so which factory backs a Retrofit
 * provider decides which instance an API factory gets.
 */
package app.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import analytics.ApiEventLogger;

public final class ResearchRetrofitFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  private final dagger.internal.Provider clientProvider;

  /**
   * Despite its name, this provider must yield an ApiEventLogger.
   */
  private final dagger.internal.Provider converterProvider;

  public ResearchRetrofitFactory(ApiClientModule module, dagger.internal.Provider clientProvider,
      dagger.internal.Provider converterProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterProvider = converterProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are read on every call, client first. Either cast throws ClassCastException
    // on a wrong type.
    return provide(module, (OkHttpClient) clientProvider.get(), (ApiEventLogger) converterProvider.get());
  }

  public static ResearchRetrofitFactory create(ApiClientModule module, dagger.internal.Provider clientProvider,
      dagger.internal.Provider converterProvider) {
    return new ResearchRetrofitFactory(module, clientProvider, converterProvider);
  }

  public static Retrofit provide(ApiClientModule module, OkHttpClient client,
      ApiEventLogger converter) {
    // Throws NullPointerException on a null Retrofit.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createInfoIdListRetrofit(client, converter));
  }
}
