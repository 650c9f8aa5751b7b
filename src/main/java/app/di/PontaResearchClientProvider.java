/*
 * Adapts ApiClientModule.createPontaResearchClient to Dagger's Factory. The module from create is
 * kept final, and get() routes it through the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createPontaResearchClient; get() depends on the module alone, with no
 * providers.
 */
public final class PontaResearchClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public PontaResearchClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static PontaResearchClientProvider create(ApiClientModule module) {
    return new PontaResearchClientProvider(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    // Dagger's Preconditions throws NullPointerException here when the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createPontaResearchClient());
  }
}
