/*
 * Adapts ApiClientModule.createPontaPlayClient to Dagger's Factory. create stores one module, and
 * get() forwards it to the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class PontaPlayClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public PontaPlayClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static PontaPlayClientProvider create(ApiClientModule component) {
    return new PontaPlayClientProvider(component);
  }

  /**
   * Same method name as in InfoClientProvider, but this one calls createPontaPlayClient; each
   * call asks the module again.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    // Dagger's Preconditions turns a null client from the module into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPontaPlayClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
