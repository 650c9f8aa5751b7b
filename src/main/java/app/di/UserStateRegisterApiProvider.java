/*
 * Produces a UserStateRegisterApi by passing a Retrofit from the held provider to
 * ApiServiceModule.provideUserStateRegisterApi. It fails on a null result instead of handing null
 * to the presenters that take this API.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.Retrofit;

public final class UserStateRegisterApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public UserStateRegisterApiProvider(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static UserStateRegisterApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new UserStateRegisterApiProvider(component, retrofit);
  }

  /**
   * Usable directly by callers that already have Retrofit. A null return throws
   * NullPointerException.
   */
  public static UserStateRegisterApi provideUserStateRegisterApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserStateRegisterApi(retrofit));
  }

  @Override
  public UserStateRegisterApi get() {
    // Fetches and casts Retrofit on every call; nothing is stored between calls.
    return provideUserStateRegisterApi(component, (Retrofit) retrofit.get());
  }
}
