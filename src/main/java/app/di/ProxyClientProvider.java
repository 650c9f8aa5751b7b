package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createOperationClient again. No client is stored here, so any sharing is up to
 * NetworkModule.
 */
public final class ProxyClientProvider implements L4.c_2 {
  private final NetworkModule networkComponent;

  public ProxyClientProvider(final NetworkModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideProxyClient(networkComponent);
  }

  public static ProxyClientProvider create(final NetworkModule networkComponent) {
    return new ProxyClientProvider(networkComponent);
  }

  public static OkHttpClient provideProxyClient(final NetworkModule instance) {
    return (OkHttpClient) L4.e_2.e(instance.createOperationClient());
  }
}
