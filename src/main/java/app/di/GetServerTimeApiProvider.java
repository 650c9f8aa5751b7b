/*
 * Creates a GetServerTimeApi from ApiServiceModule.provideGetServerTimeApi, using the Retrofit
 * obtained from the provider handed in at construction. The constructor and create() only store
 * references, so no network object is built until get().
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;

import retrofit2.Retrofit;

public final class GetServerTimeApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public GetServerTimeApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GetServerTimeApi get() {
    // The cast to Retrofit fails with ClassCastException if the provider yields another type.
    return provideGetServerTimeApi(module, (Retrofit) retrofitProvider.get());
  }

  public static GetServerTimeApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new GetServerTimeApiProvider(module, retrofitProvider);
  }

  public static GetServerTimeApi provideGetServerTimeApi(ApiServiceModule module, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGetServerTimeApi(retrofit));
  }
}
