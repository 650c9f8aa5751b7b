/*
 * Adapts ApiClientModule.createPontaPlayUseClient to Dagger's Factory. get() hands the module
 * bound by create to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createPontaPlayUseClient; with no providers, get() depends only on the
 * module.
 */
public final class PontaPlayUseClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public PontaPlayUseClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static PontaPlayUseClientProvider create(ApiClientModule module) {
    return new PontaPlayUseClientProvider(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    // A null return from the module ends in NullPointerException through Dagger's Preconditions.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaPlayUseClient());
  }
}
