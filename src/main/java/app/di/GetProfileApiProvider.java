/*
 * Supplies the GetProfileApi that ApiServiceModule builds from a Retrofit, fetched from the stored
 * provider each time get() is called. The static provideGetProfileApi does the same work for
 * callers that already hold a Retrofit.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.GetProfileApi;

import retrofit2.Retrofit;

public final class GetProfileApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public GetProfileApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GetProfileApi get() {
    return provideGetProfileApi(module, (Retrofit) retrofitProvider.get());
  }

  public static GetProfileApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new GetProfileApiProvider(module, retrofitProvider);
  }

  public static GetProfileApi provideGetProfileApi(ApiServiceModule module, Retrofit retrofit) {
    // Throws NullPointerException instead of returning a null API.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGetProfileApi(retrofit));
  }
}
