/*
 * Dagger factory for the Retrofit built by ApiClientModule.createDownloadFileRetrofit. get()
 * resolves an OkHttpClient and a ConfigEventLogger from its two raw providers, casts each and
 * passes them on with the module.
 */
package app.di;

import okhttp3.OkHttpClient;

import analytics.ConfigEventLogger;
import retrofit2.Retrofit;

public final class RetrofitProvider2 implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  private final dagger.internal.Provider clientProvider;

  /**
   * Yields a ConfigEventLogger, unlike the sibling Retrofit factories, which cast to
   * ApiEventLogger. A wrong type throws ClassCastException.
   */
  private final dagger.internal.Provider tokenProvider;

  public RetrofitProvider2(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client provider is called before the logger
    // provider.
    return provideRetrofit(networkComponent, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) tokenProvider.get());
  }

  public static RetrofitProvider2 create(final ApiClientModule networkComponent,
      final dagger.internal.Provider clientProvider,
      final dagger.internal.Provider tokenProvider) {
    return new RetrofitProvider2(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofit(final ApiClientModule instance, final OkHttpClient client,
      final ConfigEventLogger tokenRepository) {
    // checkNotNullFromProvides rejects a null Retrofit with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createDownloadFileRetrofit(client, tokenRepository));
  }
}
