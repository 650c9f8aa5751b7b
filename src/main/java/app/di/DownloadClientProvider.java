/*
 * Wraps ApiClientModule.createDownloadClient, a no-argument builder of an OkHttpClient, as a
 * factory; get() and the static createDownloadClient both end in that call.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class DownloadClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public DownloadClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return createDownloadClient(module);
  }

  public static DownloadClientProvider create(ApiClientModule module) {
    return new DownloadClientProvider(module);
  }

  public static OkHttpClient createDownloadClient(ApiClientModule module) {
    // A null client from the module raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDownloadClient());
  }
}
