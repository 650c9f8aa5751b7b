/*
 * Adapts ApiClientModule.createPontaResearchJsonClient to Dagger's Factory. get() passes the
 * module bound at construction to the static provideOkHttpClient, which can also be called without
 * a factory.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createPontaResearchJsonClient; with no providers, get() depends on the
 * module alone.
 */
public final class PontaResearchJsonClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public PontaResearchJsonClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static PontaResearchJsonClientProvider create(ApiClientModule module) {
    return new PontaResearchJsonClientProvider(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    // A null from the module is rejected with NullPointerException by Dagger's Preconditions.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchJsonClient());
  }
}
