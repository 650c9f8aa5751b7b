/*
 * Obtains an OkHttpClient from ApiClientModule.createConnectStatusClient, which takes no
 * arguments, so get() depends only on the stored module.
 */
package app.di;

import okhttp3.OkHttpClient;

public final class ConnectStatusClientProvider implements dagger.internal.Factory {
  private final ApiClientModule module;

  public ConnectStatusClientProvider(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return createConnectStatusClient(module);
  }

  public static ConnectStatusClientProvider create(ApiClientModule module) {
    return new ConnectStatusClientProvider(module);
  }

  public static OkHttpClient createConnectStatusClient(ApiClientModule module) {
    // Throws NullPointerException if the module returns null; otherwise returns the client as
    // given.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createConnectStatusClient());
  }
}
