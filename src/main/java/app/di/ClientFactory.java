package app.di;

import okhttp3.OkHttpClient;

public final class ClientFactory implements dagger.internal.Factory {
  private final ApiClientModule module;

  public ClientFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
      return provide(module);
  }

  public static ClientFactory create(ApiClientModule module) {
    return new ClientFactory(module);
  }

  /**
   * Uses createCommonClient, while createDefaultClient and createProfileClient build the same
   * OkHttpClient type in the other client factories.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createKmsDecryptClient());
  }
}
