/*
 * Adapts ApiClientModule.createInfoClient to Dagger's Factory. get() passes the module bound at
 * construction to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class InfoClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public InfoClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static InfoClientProvider create(ApiClientModule component) {
    return new InfoClientProvider(component);
  }

  /**
   * Needs no inputs; each call asks createInfoClient again, and this class keeps no client.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    // Throws NullPointerException through Dagger's Preconditions when the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createInfoClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
