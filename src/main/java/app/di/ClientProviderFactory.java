package app.di;

import okhttp3.OkHttpClient;

public final class ClientProviderFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  public ClientProviderFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
      return provide(module);
  }

  public static ClientProviderFactory create(ApiClientModule module) {
    return new ClientProviderFactory(module);
  }

  /**
   * Apart from calling createProfileClient, this matches ClientFactory and OkHttpClientFactory.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createOlbIssuePidClient());
  }
}
