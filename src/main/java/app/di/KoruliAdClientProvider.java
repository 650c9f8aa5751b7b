/*
 * Adapts ApiClientModule.createKoruliAdClient to Dagger's Factory. The module given to create is
 * kept in a final field, and get() delegates to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class KoruliAdClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public KoruliAdClientProvider(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static KoruliAdClientProvider create(ApiClientModule networkModule) {
    return new KoruliAdClientProvider(networkModule);
  }

  /**
   * Same as StandardClientProvider, except the module call is createKoruliAdClient; each get() makes
   * one call.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    // Rejects a null from the module with a NullPointerException through Dagger's Preconditions.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createKoruliAdClient());
  }
}
