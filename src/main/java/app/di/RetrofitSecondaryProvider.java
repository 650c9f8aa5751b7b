package app.di;

import okhttp3.OkHttpClient;

import analytics.ApiEventLogger;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit through createGetServerTimeRetrofit. It takes the same inputs as
 * RetrofitBuilderProvider and differs only in the NetworkModule factory it calls.
 */
public final class RetrofitSecondaryProvider implements L4.c_2 {
  private final NetworkModule networkComponent;

  private final L4.f clientProvider;

  private final L4.f tokenProvider;

  public RetrofitSecondaryProvider(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // The casts require an OkHttpClient from clientProvider and an ApiEventLogger from
    // tokenProvider. A mismatch throws here, on first get().
    return provideRetrofitSecondary(networkComponent, (OkHttpClient) clientProvider.get(), (ApiEventLogger) tokenProvider.get());
  }

  public static RetrofitSecondaryProvider create(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    return new RetrofitSecondaryProvider(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofitSecondary(final NetworkModule instance,
      final OkHttpClient client, final ApiEventLogger tokenRepository) {
    return (Retrofit) L4.e_2.e(instance.createGetServerTimeRetrofit(client, tokenRepository));
  }
}
