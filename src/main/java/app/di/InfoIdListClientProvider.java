/*
 * Adapts ApiClientModule.createInfoIdListClient to Dagger's Factory. create wraps one module, and
 * get() routes it through the static provide method.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class InfoIdListClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public InfoIdListClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provide(module);
  }

  public static InfoIdListClientProvider create(ApiClientModule module) {
    return new InfoIdListClientProvider(module);
  }

  /**
   * Uses createInfoIdListClient, while KmsDecryptClientProvider and OlbIssuePidClientProvider build the same type
   * through other module methods.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    // A null client from the module becomes a NullPointerException through Dagger's Preconditions.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createInfoIdListClient());
  }
}
