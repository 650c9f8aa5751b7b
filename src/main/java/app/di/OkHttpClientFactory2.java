package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createPlayUseClient; with no providers, get() depends only on the
 * module.
 */
public final class OkHttpClientFactory2 implements dagger.internal.Factory {
  private final ApiClientModule module;

  public OkHttpClientFactory2(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory2 create(ApiClientModule module) {
    return new OkHttpClientFactory2(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaPlayUseClient());
  }
}
