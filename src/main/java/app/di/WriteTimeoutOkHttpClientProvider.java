package app.di;

import okhttp3.OkHttpClient;

public final class WriteTimeoutOkHttpClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public WriteTimeoutOkHttpClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static WriteTimeoutOkHttpClientProvider create(ApiClientModule component) {
    return new WriteTimeoutOkHttpClientProvider(component);
  }

  /**
   * Same name as the other client providers, but this one calls createWriteTimeoutClient; it takes
   * no inputs and caches nothing.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLongTimeoutClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
