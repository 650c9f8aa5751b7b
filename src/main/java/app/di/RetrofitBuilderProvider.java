package app.di;

import okhttp3.OkHttpClient;

import analytics.ApiEventLogger;
import retrofit2.Retrofit;

/**
 * Produces a Retrofit through createGetProfileRetrofit, pairing the client with an ApiEventLogger.
 * Both are fetched again on every get().
 */
public final class RetrofitBuilderProvider implements L4.c_2 {
  private final NetworkModule networkComponent;

  private final L4.f clientProvider;

  private final L4.f tokenProvider;

  public RetrofitBuilderProvider(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // Fails with ClassCastException if clientProvider is not bound to an OkHttpClient, or
    // tokenProvider not to an ApiEventLogger.
    return provideRetrofitBuilder(networkComponent, (OkHttpClient) clientProvider.get(), (ApiEventLogger) tokenProvider.get());
  }

  public static RetrofitBuilderProvider create(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    return new RetrofitBuilderProvider(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofitBuilder(final NetworkModule instance, final OkHttpClient client,
      final ApiEventLogger tokenRepository) {
    return (Retrofit) L4.e_2.e(instance.createGetProfileRetrofit(client, tokenRepository));
  }
}
