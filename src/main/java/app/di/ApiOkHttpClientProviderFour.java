package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderFour implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public ApiOkHttpClientProviderFour(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderFour create(ApiClientModule networkModule) {
    return new ApiOkHttpClientProviderFour(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createSdkClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createKoruliAdClient());
  }
}
