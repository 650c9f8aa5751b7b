package app.di;

import analytics.ApiEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Both inputs are resolved on every get(), client first, then logger, before the module builds the
 * Retrofit.
 */
public final class KmsDecryptRetrofitProvider implements L4.c_2 {
  private final ApiClientModule component;

  private final L4.f client;

  private final L4.f logger;

  public KmsDecryptRetrofitProvider(ApiClientModule component, L4.f client,
      L4.f logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static KmsDecryptRetrofitProvider create(ApiClientModule component,
      L4.f client, L4.f logger) {
    return new KmsDecryptRetrofitProvider(component, client, logger);
  }

  /**
   * Static so a caller holding a client and logger can build the Retrofit without this provider.
   */
  public static Retrofit provideKmsDecryptRetrofit(ApiClientModule instance, OkHttpClient client,
      ApiEventLogger logger) {
    return (Retrofit) L4.e_2.e(instance.createKmsDecryptRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    return provideKmsDecryptRetrofit(component, (OkHttpClient) client.get(), (ApiEventLogger) logger.get());
  }
}
