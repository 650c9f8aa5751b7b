package app.di;

import okhttp3.OkHttpClient;

import analytics.ConfigEventLogger;
import retrofit2.Retrofit;

/**
 * Builds a Retrofit through createDownloadFileRetrofit. It keeps no Retrofit of its own, and every
 * get() fetches the client and logger anew.
 */
public final class RetrofitProvider2 implements L4.c_2 {
  private final NetworkModule networkComponent;

  private final L4.f clientProvider;

  private final L4.f tokenProvider;

  public RetrofitProvider2(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    this.networkComponent = networkComponent;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public Retrofit get() {
    // These casts assume clientProvider yields an OkHttpClient and tokenProvider a
    // ConfigEventLogger. A wrong binding fails here on first get(), not in the constructor.
    return provideRetrofit(networkComponent, (OkHttpClient) clientProvider.get(), (ConfigEventLogger) tokenProvider.get());
  }

  public static RetrofitProvider2 create(final NetworkModule networkComponent,
      final L4.f clientProvider,
      final L4.f tokenProvider) {
    return new RetrofitProvider2(networkComponent, clientProvider, tokenProvider);
  }

  public static Retrofit provideRetrofit(final NetworkModule instance, final OkHttpClient client,
      final ConfigEventLogger tokenRepository) {
    return (Retrofit) L4.e_2.e(instance.createDownloadFileRetrofit(client, tokenRepository));
  }
}
