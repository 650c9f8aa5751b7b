package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderTwo implements L4.c_2 {
  private final NetworkModule networkModule;

  public ApiOkHttpClientProviderTwo(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderTwo create(NetworkModule networkModule) {
    return new ApiOkHttpClientProviderTwo(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createShortTimeoutClient; each
   * get() makes one call.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule networkModule) {
    return (OkHttpClient) L4.e_2.e(networkModule.createShortTimeoutClient());
  }
}
