package app.di;

import okhttp3.OkHttpClient;

public final class BaseOkHttpClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public BaseOkHttpClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static BaseOkHttpClientProvider create(ApiClientModule component) {
    return new BaseOkHttpClientProvider(component);
  }

  /**
   * Needs no inputs; each call asks createBaseClient again, and this class keeps no client.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createInfoClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
