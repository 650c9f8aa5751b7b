/*
 * Adapts ApiClientModule.createGetProfileClient to Dagger's Factory. create binds one module, and
 * get() forwards it to the static provideOkHttpClient, which also works without a factory
 * instance.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createGetProfileClient again. This class keeps no client, so whether instances are
 * shared is decided inside DaggerApplicationComponent.
 */
public final class GetProfileClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public GetProfileClientProvider(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(networkComponent);
  }

  public static GetProfileClientProvider create(final ApiClientModule networkComponent) {
    return new GetProfileClientProvider(networkComponent);
  }

  public static OkHttpClient provideOkHttpClient(final ApiClientModule instance) {
    // A null from the module makes Dagger's Preconditions throw NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetProfileClient());
  }
}
