/*
 * Exposes ApiClientModule.createWriteReadTimeoutClient, a no-argument OkHttpClient builder,
 * through a factory whose get() and static createWriteReadTimeoutClient share one call path into
 * the module.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class WriteReadTimeoutClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public WriteReadTimeoutClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return createWriteReadTimeoutClient(module);
  }

  public static WriteReadTimeoutClientProvider create(ApiClientModule module) {
    return new WriteReadTimeoutClientProvider(module);
  }

  public static OkHttpClient createWriteReadTimeoutClient(ApiClientModule module) {
    // Throws NullPointerException if the module yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createWriteReadTimeoutClient());
  }
}
