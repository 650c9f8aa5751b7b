/*
 * Produces a CommonJsonApi by passing the Retrofit from the injected provider to
 * ApiServiceModule.provideCommonJsonApi. get() fetches the Retrofit on every call and delegates to
 * the static provideCommonJsonApi, which callers can also use directly without a provider.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

import retrofit2.Retrofit;

public final class CommonJsonApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public CommonJsonApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonJsonApi get() {
    return provideCommonJsonApi(module, (Retrofit) retrofitProvider.get());
  }

  public static CommonJsonApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new CommonJsonApiProvider(module, retrofitProvider);
  }

  public static CommonJsonApi provideCommonJsonApi(ApiServiceModule module, Retrofit retrofit) {
    // A null from the module raises NullPointerException here instead of being injected.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideCommonJsonApi(retrofit));
  }
}
