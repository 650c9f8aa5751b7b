/*
 * Supplies a Retrofit instance for the decrypt endpoint. It passes an OkHttpClient and an
 * ApiEventLogger, each from its own provider, to ApiClientModule.createKmsDecryptRetrofit. create
 * only wraps the constructor, and get resolves both inputs.
 */
package app.di;

import analytics.ApiEventLogger;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class KmsDecryptRetrofitProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  private final dagger.internal.Provider client;

  private final dagger.internal.Provider logger;

  public KmsDecryptRetrofitProvider(ApiClientModule component, dagger.internal.Provider client,
      dagger.internal.Provider logger) {
    this.component = component;
    this.client = client;
    this.logger = logger;
  }

  public static KmsDecryptRetrofitProvider create(ApiClientModule component,
      dagger.internal.Provider client, dagger.internal.Provider logger) {
    return new KmsDecryptRetrofitProvider(component, client, logger);
  }

  /**
   * Usable directly when the client and logger are already available. A null from the module
   * raises NullPointerException.
   */
  public static Retrofit provideKmsDecryptRetrofit(ApiClientModule instance, OkHttpClient client,
      ApiEventLogger logger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createKmsDecryptRetrofit(client, logger));
  }

  @Override
  public Retrofit get() {
    // Both providers are consulted on every call, so each call builds a Retrofit unless the module
    // reuses one.
    return provideKmsDecryptRetrofit(component, (OkHttpClient) client.get(), (ApiEventLogger) logger.get());
  }
}
