/*
 * Dagger factory for the Retrofit built by ApiClientModule.createGetProfileRetrofit. Each get()
 * resolves an OkHttpClient and an ApiEventLogger from two stored raw providers, casts both and
 * passes them to the static provide method.
 */
package app.di;

import okhttp3.OkHttpClient;

import analytics.ApiEventLogger;
import retrofit2.Retrofit;

public final class RetrofitBuilderProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  private final dagger.internal.Provider clientProvider;

  /**
   * Supplies the ApiEventLogger value; get() casts it, and a value of another type throws
   * ClassCastException.
   */
  private final dagger.internal.Provider tokenProvider;

  public RetrofitBuilderProvider(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the logger, since Java evaluates arguments left to right.
    return provideRetrofitBuilder(networkComponent, (OkHttpClient) clientProvider.get(), (ApiEventLogger) tokenProvider.get());
  }

  public static RetrofitBuilderProvider create(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    return new RetrofitBuilderProvider(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofitBuilder(final ApiClientModule instance, final OkHttpClient client,
      final ApiEventLogger tokenRepository) {
    // A null Retrofit from the module throws NullPointerException at this point.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetProfileRetrofit(client, tokenRepository));
  }
}
