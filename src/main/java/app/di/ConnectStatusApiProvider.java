package app.di;

import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;

import retrofit2.Retrofit;

/**
 * Every get() reads retrofitProvider and calls the module again; no result is stored.
 */
public final class ConnectStatusApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  /**
   * No argument is checked here, so a null module fails only once get() runs.
   */
  public ConnectStatusApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConnectStatusApi get() {
    return provideConnectStatusApi(module, (Retrofit) retrofitProvider.get());
  }

  public static ConnectStatusApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new ConnectStatusApiProvider(module, retrofitProvider);
  }

  public static ConnectStatusApi provideConnectStatusApi(ApiServiceModule module, Retrofit retrofit) {
    return (ConnectStatusApi) L4.e_2.e(module.provideConnectStatusApi(retrofit));
  }
}
