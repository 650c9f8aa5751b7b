package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderFour implements L4.c_2 {
  private final NetworkModule networkModule;

  public ApiOkHttpClientProviderFour(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderFour create(NetworkModule networkModule) {
    return new ApiOkHttpClientProviderFour(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createSdkClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule networkModule) {
    return (OkHttpClient) L4.e_2.e(networkModule.createSdkClient());
  }
}
