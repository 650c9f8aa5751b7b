/*
 * Supplies a SpendApi by passing a Retrofit from the stored provider to
 * ApiServiceModule.provideSpendApi, with a null check on the result.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.SpendApi;

import retrofit2.Retrofit;

public final class SpendApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public SpendApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static SpendApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new SpendApiProvider(component, retrofit);
  }

  /**
   * Throws NullPointerException if the module yields null.
   */
  public static SpendApi provideSpendApi(ApiServiceModule instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSpendApi(retrofit));
  }

  @Override
  public SpendApi get() {
    // The Retrofit provider is consulted per call, and the raw result is cast.
    return provideSpendApi(component, (Retrofit) retrofit.get());
  }
}
