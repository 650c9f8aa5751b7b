/*
 * Hands a Retrofit, read from the supplied provider, to ApiServiceModule.provideConnectStatusApi
 * and returns the resulting ConnectStatusApi. The constructor only stores references, so no
 * Retrofit is obtained until get() runs.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;

import retrofit2.Retrofit;

public final class ConnectStatusApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public ConnectStatusApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConnectStatusApi get() {
    return provideConnectStatusApi(module, (Retrofit) retrofitProvider.get());
  }

  public static ConnectStatusApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new ConnectStatusApiProvider(module, retrofitProvider);
  }

  public static ConnectStatusApi provideConnectStatusApi(ApiServiceModule module, Retrofit retrofit) {
    // A null from the module fails fast with NullPointerException rather than reaching the
    // injection site.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConnectStatusApi(retrofit));
  }
}
