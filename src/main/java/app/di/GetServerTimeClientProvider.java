/*
 * Adapts ApiClientModule.createGetServerTimeClient to Dagger's Factory. The module given to create
 * is held for the factory's life, and get() hands it to the static provideHttpClient.
 */
package app.di;

import okhttp3.OkHttpClient;

/**
 * Each get() calls createGetServerTimeClient anew. This class stores no client, so any reuse
 * happens in DaggerApplicationComponent.
 */
public final class GetServerTimeClientProvider implements dagger.internal.Factory {
  private final ApiClientModule networkComponent;

  public GetServerTimeClientProvider(final ApiClientModule networkComponent) {
    this.networkComponent = networkComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(networkComponent);
  }

  public static GetServerTimeClientProvider create(final ApiClientModule networkComponent) {
    return new GetServerTimeClientProvider(networkComponent);
  }

  public static OkHttpClient provideHttpClient(final ApiClientModule instance) {
    // Dagger's checkNotNullFromProvides throws NullPointerException if the module returns null, so
    // get() never yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createGetServerTimeClient());
  }
}
