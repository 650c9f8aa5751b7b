package app.di;

import analytics.ApiEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class KoruliAdRetrofitProvider implements L4.c_2 {
  private final ApiClientModule component;

  private final L4.f client;

  private final L4.f logger;

  public KoruliAdRetrofitProvider(ApiClientModule component, L4.f client,
      L4.f logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static KoruliAdRetrofitProvider create(ApiClientModule component,
      L4.f client, L4.f logger) {
    return new KoruliAdRetrofitProvider(component, client, logger);
  }

  /**
   * Static so a caller with a client and logger can build the Retrofit directly.
   */
  public static Retrofit provideKoruliAdRetrofit(ApiClientModule instance, OkHttpClient client,
      ApiEventLogger logger) {
    return (Retrofit) L4.e_2.e(instance.createKoruliAdRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the logger on every call; this class caches nothing.
    return provideKoruliAdRetrofit(component, (OkHttpClient) client.get(), (ApiEventLogger) logger.get());
  }
}
