package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProvider implements L4.c_2 {
  private final NetworkModule networkModule;

  public ApiOkHttpClientProvider(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProvider create(NetworkModule networkModule) {
    return new ApiOkHttpClientProvider(networkModule);
  }

  /**
   * Each get() calls createStandardClient again; this class caches no client.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule networkModule) {
    return (OkHttpClient) L4.e_2.e(networkModule.createStandardClient());
  }
}
