/*
 * Adapts ApiClientModule.createLongTimeoutClient to Dagger's Factory. create binds one module for
 * good, and get() sends it through the static provideOkHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class LongTimeoutClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public LongTimeoutClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static LongTimeoutClientProvider create(ApiClientModule component) {
    return new LongTimeoutClientProvider(component);
  }

  /**
   * Same name as the other client providers, but this one calls createLongTimeoutClient; it takes
   * no inputs and caches nothing.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    // If the module returns null, Dagger's Preconditions throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createLongTimeoutClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
