/*
 * Dagger factory for the Retrofit built by ApiClientModule.createGetServerTimeRetrofit. Each get()
 * pulls an OkHttpClient and an ApiEventLogger from the two stored raw providers and forwards them
 * with the module.
 */
package app.di;

import okhttp3.OkHttpClient;

import analytics.ApiEventLogger;
import retrofit2.Retrofit;

public final class RetrofitSecondaryProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  private final dagger.internal.Provider clientProvider;

  /**
   * Supplies the ApiEventLogger for get(); the cast throws ClassCastException on any other type.
   */
  private final dagger.internal.Provider tokenProvider;

  public RetrofitSecondaryProvider(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is obtained before the logger.
    return provideRetrofitSecondary(networkComponent, (OkHttpClient) clientProvider.get(), (ApiEventLogger) tokenProvider.get());
  }

  public static RetrofitSecondaryProvider create(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    return new RetrofitSecondaryProvider(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofitSecondary(final ApiClientModule instance,
      final OkHttpClient client, final ApiEventLogger tokenRepository) {
    // Throws NullPointerException if the module returns a null Retrofit.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetServerTimeRetrofit(client, tokenRepository));
  }
}
