/*
 * Turns the Retrofit from the stored provider into a DownloadFileApi through
 * ApiServiceModule.provideDownloadFileApi. Which Retrofit arrives is decided by whoever builds the
 * provider passed to create() or the constructor; this class only forwards it.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.DownloadFileApi;

import retrofit2.Retrofit;

public final class DownloadFileApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public DownloadFileApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadFileApi get() {
    return provideDownloadFileApi(module, (Retrofit) retrofitProvider.get());
  }

  public static DownloadFileApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new DownloadFileApiProvider(module, retrofitProvider);
  }

  public static DownloadFileApi provideDownloadFileApi(ApiServiceModule module, Retrofit retrofit) {
    // Null results are rejected with NullPointerException before reaching callers.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDownloadFileApi(retrofit));
  }
}
