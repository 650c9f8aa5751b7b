package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderThree implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public ApiOkHttpClientProviderThree(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderThree create(ApiClientModule networkModule) {
    return new ApiOkHttpClientProviderThree(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createPushClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createOlaAuthClient());
  }
}
