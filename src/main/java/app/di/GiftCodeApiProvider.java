/*
 * Returns the GiftCodeApi that ApiServiceModule builds from a Retrofit taken from the stored
 * provider; get() delegates to the static provideGiftCodeApi, which holds the single call into the
 * module.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.GiftCodeApi;

import retrofit2.Retrofit;

public final class GiftCodeApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public GiftCodeApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GiftCodeApi get() {
    return provideGiftCodeApi(module, (Retrofit) retrofitProvider.get());
  }

  public static GiftCodeApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new GiftCodeApiProvider(module, retrofitProvider);
  }

  public static GiftCodeApi provideGiftCodeApi(ApiServiceModule module, Retrofit retrofit) {
    // A null API from the module causes NullPointerException here rather than at the point of use.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideGiftCodeApi(retrofit));
  }
}
