package app.di;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  public OkHttpClientFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provide(module);
  }

  public static OkHttpClientFactory create(ApiClientModule module) {
    return new OkHttpClientFactory(module);
  }

  /**
   * Uses createDefaultClient, while ClientFactory and ClientProviderFactory build the same type
   * through other module methods.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createInfoIdListClient());
  }
}
