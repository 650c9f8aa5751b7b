/*
 * Adapts ApiClientModule.createStandardClient to Dagger's Factory. create wraps one module, and
 * get() forwards it to the static provideOkHttpClient, which can also be called without a factory
 * instance.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class StandardClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkModule;

  public StandardClientProvider(ApiClientModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkModule);
  }

  public static StandardClientProvider create(ApiClientModule networkModule) {
    return new StandardClientProvider(networkModule);
  }

  /**
   * Each get() calls createStandardClient again; this class caches no client.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule networkModule) {
    // A null from the module makes Dagger's Preconditions throw NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(networkModule.createStandardClient());
  }
}
