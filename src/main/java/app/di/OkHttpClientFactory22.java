package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createResearchClient; get() depends on the module alone, with no
 * providers.
 */
public final class OkHttpClientFactory22 implements dagger.internal.Factory {
  private final ApiClientModule module;

  public OkHttpClientFactory22(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory22 create(ApiClientModule module) {
    return new OkHttpClientFactory22(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchClient());
  }
}
