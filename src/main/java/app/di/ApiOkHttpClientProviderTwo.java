package app.di;

import okhttp3.OkHttpClient;

public final class ApiOkHttpClientProviderTwo implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public ApiOkHttpClientProviderTwo(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ApiOkHttpClientProviderTwo create(ApiClientModule networkModule) {
    return new ApiOkHttpClientProviderTwo(networkModule);
  }

  /**
   * Same as ApiOkHttpClientProvider, except the module call is createShortTimeoutClient; each
   * get() makes one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createShortTimeoutClient());
  }
}
