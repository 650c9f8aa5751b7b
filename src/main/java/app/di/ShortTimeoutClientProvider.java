/*
 * Adapts ApiClientModule.createShortTimeoutClient to Dagger's Factory. The module bound by create
 * is kept final, and get() routes it through the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class ShortTimeoutClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public ShortTimeoutClientProvider(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static ShortTimeoutClientProvider create(ApiClientModule networkModule) {
    return new ShortTimeoutClientProvider(networkModule);
  }

  /**
   * Same as StandardClientProvider, except the module call is createShortTimeoutClient; each
   * get() makes one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    // Dagger's Preconditions throws NullPointerException when the module returns null, so get()
    // never yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createShortTimeoutClient());
  }
}
