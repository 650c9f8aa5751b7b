/*
 * Adapts ApiClientModule.createOlbIssuePidClient to Dagger's Factory. create wraps one module, and
 * get() passes it to the static provide method.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class OlbIssuePidClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public OlbIssuePidClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
      return provide(module);
  }

  public static OlbIssuePidClientProvider create(ApiClientModule module) {
    return new OlbIssuePidClientProvider(module);
  }

  /**
   * Apart from calling createOlbIssuePidClient, this matches KmsDecryptClientProvider and InfoIdListClientProvider.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    // Dagger's Preconditions throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createOlbIssuePidClient());
  }
}
