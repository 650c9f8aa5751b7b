/*
 * Adapts ApiClientModule.createKmsDecryptClient to Dagger's Factory. The held module goes from
 * get() into the static provide method, which can also be called without a factory instance.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class KmsDecryptClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public KmsDecryptClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
      return provide(module);
  }

  public static KmsDecryptClientProvider create(ApiClientModule module) {
    return new KmsDecryptClientProvider(module);
  }

  /**
   * Uses createKmsDecryptClient, while createInfoIdListClient and createOlbIssuePidClient build the same
   * OkHttpClient type in the other client factories.
   */
  public static OkHttpClient provide(ApiClientModule module) {
    // Dagger's Preconditions throws NullPointerException here if the module yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createKmsDecryptClient());
  }
}
