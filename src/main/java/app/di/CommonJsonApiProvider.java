package app.di;

import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; this class keeps no result between
 * calls.
 */
public final class CommonJsonApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public CommonJsonApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonJsonApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideCommonJsonApi(module, (Retrofit) retrofitProvider.get());
  }

  public static CommonJsonApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new CommonJsonApiProvider(module, retrofitProvider);
  }

  public static CommonJsonApi provideCommonJsonApi(ApiServiceModule module, Retrofit retrofit) {
    return (CommonJsonApi) L4.e_2.e(module.provideCommonJsonApi(retrofit));
  }
}
