package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createProfileClient again. This class keeps no client, so whether instances are
 * shared is decided inside NetworkModule.
 */
public final class OkHttpClientProvider2 implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public OkHttpClientProvider2(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkComponent);
  }

  public static OkHttpClientProvider2 create(final ApiClientModule networkComponent) {
    return new OkHttpClientProvider2(networkComponent);
  }

  public static OkHttpClient provideOkHttpClient(final ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetProfileClient());
  }
}
