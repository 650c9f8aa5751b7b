package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createOperationClient again. No client is stored here, so any sharing is up to
 * NetworkModule.
 */
public final class ProxyClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public ProxyClientProvider(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideProxyClient(networkComponent);
  }

  public static ProxyClientProvider create(final ApiClientModule networkComponent) {
    return new ProxyClientProvider(networkComponent);
  }

  public static OkHttpClient provideProxyClient(final ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createOtherServiceClient());
  }
}
