package app.di;

import okhttp3.OkHttpClient;

public final class WriteTimeoutOkHttpClientProvider implements L4.c_2 {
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
    return (OkHttpClient) L4.e_2.e(instance.createWriteTimeoutClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
