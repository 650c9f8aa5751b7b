package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createGetServerTimeClient anew. This class stores no client, so any reuse
 * happens in NetworkModule.
 */
public final class HttpClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public HttpClientProvider(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(networkComponent);
  }

  public static HttpClientProvider create(final ApiClientModule networkComponent) {
    return new HttpClientProvider(networkComponent);
  }

  public static OkHttpClient provideHttpClient(final ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetServerTimeClient());
  }
}
