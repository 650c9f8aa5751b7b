package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createProfileClient again. This class keeps no client, so whether instances are
 * shared is decided inside NetworkModule.
 */
public final class OkHttpClientProvider2 implements L4.c_2 {
  private final NetworkModule networkComponent;

  public OkHttpClientProvider2(final NetworkModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkComponent);
  }

  public static OkHttpClientProvider2 create(final NetworkModule networkComponent) {
    return new OkHttpClientProvider2(networkComponent);
  }

  public static OkHttpClient provideOkHttpClient(final NetworkModule instance) {
    return (OkHttpClient) L4.e_2.e(instance.createProfileClient());
  }
}
