/*
 * Adapts ApiClientModule.createOlaAuthClient to Dagger's Factory. The module passed to create is
 * stored once, and get() delegates to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class OlaAuthClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public OlaAuthClientProvider(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static OlaAuthClientProvider create(ApiClientModule networkModule) {
    return new OlaAuthClientProvider(networkModule);
  }

  /**
   * Same as StandardClientProvider, except the module call is createOlaAuthClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    // A null client from the module is turned into a NullPointerException by Dagger's
    // Preconditions.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createOlaAuthClient());
  }
}
