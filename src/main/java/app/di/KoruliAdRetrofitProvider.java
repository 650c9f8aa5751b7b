/*
 * Produces the ad Retrofit instance. It gives an OkHttpClient and an ApiEventLogger from the held
 * providers to ApiClientModule.createKoruliAdRetrofit. create stores the providers, and get
 * resolves them when a Retrofit is requested.
 */
package app.di;

import analytics.ApiEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class KoruliAdRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  private final dagger.internal.Provider client;

  private final dagger.internal.Provider logger;

  public KoruliAdRetrofitProvider(ApiClientModule component, dagger.internal.Provider client,
      dagger.internal.Provider logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static KoruliAdRetrofitProvider create(ApiClientModule component,
      dagger.internal.Provider client, dagger.internal.Provider logger) {
    return new KoruliAdRetrofitProvider(component, client, logger);
  }

  /**
   * A null Retrofit returned by the module becomes a NullPointerException here, not a later
   * failure in an API provider.
   */
  public static Retrofit provideKoruliAdRetrofit(ApiClientModule instance, OkHttpClient client,
      ApiEventLogger logger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createKoruliAdRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    // The casts depend on the raw providers yielding these exact types. Nothing is cached between
    // calls.
    return provideKoruliAdRetrofit(component, (OkHttpClient) client.get(), (ApiEventLogger) logger.get());
  }
}
