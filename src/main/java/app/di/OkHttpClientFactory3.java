package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createResearchJsonClient; with no providers, get() depends on the
 * module alone.
 */
public final class OkHttpClientFactory3 implements dagger.internal.Factory {
  private final ApiClientModule module;

  public OkHttpClientFactory3(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory3 create(ApiClientModule module) {
    return new OkHttpClientFactory3(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchJsonClient());
  }
}
