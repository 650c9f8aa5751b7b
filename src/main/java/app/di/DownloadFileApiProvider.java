package app.di;

import jp.zenrador.myponta.network.apigateway.DownloadFileApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; this class keeps no result between
 * calls.
 */
public final class DownloadFileApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public DownloadFileApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DownloadFileApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideDownloadFileApi(module, (Retrofit) retrofitProvider.get());
  }

  public static DownloadFileApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new DownloadFileApiProvider(module, retrofitProvider);
  }

  public static DownloadFileApi provideDownloadFileApi(ApiServiceModule module, Retrofit retrofit) {
    return (DownloadFileApi) L4.e_2.e(module.provideDownloadFileApi(retrofit));
  }
}
