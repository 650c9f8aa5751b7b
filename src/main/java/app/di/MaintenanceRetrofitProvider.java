package app.di;

import analytics.ConfigEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MaintenanceRetrofitProvider implements L4.c_2 {
  private final ApiClientModule component;

  private final L4.f client;

  private final L4.f logger;

  public MaintenanceRetrofitProvider(ApiClientModule component, L4.f client,
      L4.f logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static MaintenanceRetrofitProvider create(ApiClientModule component,
      L4.f client, L4.f logger) {
    return new MaintenanceRetrofitProvider(component, client, logger);
  }

  /**
   * Takes a ConfigEventLogger where the other Retrofit providers here take an ApiEventLogger.
   */
  public static Retrofit provideMaintenanceRetrofit(ApiClientModule instance, OkHttpClient client,
      ConfigEventLogger logger) {
    return (Retrofit) L4.e_2.e(instance.createMaintenanceRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the logger on every call; the casts throw if either source
    // supplies another type.
    return provideMaintenanceRetrofit(component, (OkHttpClient) client.get(), (ConfigEventLogger) logger.get());
  }
}
