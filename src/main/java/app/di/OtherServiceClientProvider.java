/*
 * Adapts ApiClientModule.createOtherServiceClient to Dagger's Factory. Despite its name, the
 * static provideProxyClient is the method get() delegates to, passing the module bound by create.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createOtherServiceClient again. No client is stored here, so any sharing is up to
 * DaggerApplicationComponent.
 */
public final class OtherServiceClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public OtherServiceClientProvider(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideProxyClient(networkComponent);
  }

  public static OtherServiceClientProvider create(final ApiClientModule networkComponent) {
    return new OtherServiceClientProvider(networkComponent);
  }

  public static OkHttpClient provideProxyClient(final ApiClientModule instance) {
    // A null from the module makes Dagger's Preconditions throw NullPointerException, so get()
    // never returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createOtherServiceClient());
  }
}
