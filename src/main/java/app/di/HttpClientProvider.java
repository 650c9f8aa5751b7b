package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createGetServerTimeClient anew. This class stores no client, so any reuse
 * happens in NetworkModule.
 */
public final class HttpClientProvider implements L4.c_2 {
  private final NetworkModule networkComponent;

  public HttpClientProvider(final NetworkModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(networkComponent);
  }

  public static HttpClientProvider create(final NetworkModule networkComponent) {
    return new HttpClientProvider(networkComponent);
  }

  public static OkHttpClient provideHttpClient(final NetworkModule instance) {
    return (OkHttpClient) L4.e_2.e(instance.createGetServerTimeClient());
  }
}
