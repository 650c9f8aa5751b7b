/*
 * Supplies the maintenance Retrofit instance. It passes an OkHttpClient and a ConfigEventLogger
 * from the stored providers to ApiClientModule.createMaintenanceJsonRetrofit. Unlike the other
 * Retrofit providers here, the logger is a ConfigEventLogger.
 */
package app.di;

import analytics.ConfigEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MaintenanceRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  private final dagger.internal.Provider client;

  private final dagger.internal.Provider logger;

  public MaintenanceRetrofitProvider(ApiClientModule component, dagger.internal.Provider client,
      dagger.internal.Provider logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static MaintenanceRetrofitProvider create(ApiClientModule component,
      dagger.internal.Provider client, dagger.internal.Provider logger) {
    return new MaintenanceRetrofitProvider(component, client, logger);
  }

  /**
   * Throws NullPointerException if the module method returns null.
   */
  public static Retrofit provideMaintenanceRetrofit(ApiClientModule instance, OkHttpClient client,
      ConfigEventLogger logger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createMaintenanceJsonRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    // The logger provider must yield a ConfigEventLogger, or this cast throws ClassCastException.
    // Both inputs are fetched on every call.
    return provideMaintenanceRetrofit(component, (OkHttpClient) client.get(), (ConfigEventLogger) logger.get());
  }
}
