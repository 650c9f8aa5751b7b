package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderThree implements L4.c_2 {
  private final NetworkModule networkModule;

  public ApiOkHttpClientProviderThree(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderThree create(NetworkModule networkModule) {
    return new ApiOkHttpClientProviderThree(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createPushClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule networkModule) {
    return (OkHttpClient) L4.e_2.e(networkModule.createPushClient());
  }
}
