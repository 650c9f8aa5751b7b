package app.di;

import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import retrofit2.Retrofit;

public final class UserStateRegisterApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public UserStateRegisterApiProvider(ApiServiceModule component,
      L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static UserStateRegisterApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new UserStateRegisterApiProvider(component, retrofit);
  }

  /**
   * Static so a caller holding a Retrofit can build the API without this provider; the cast throws
   * if another type comes back.
   */
  public static UserStateRegisterApi provideUserStateRegisterApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return (UserStateRegisterApi) L4.e_2.e(instance.provideUserStateRegisterApi(retrofit));
  }

  @Override
  public UserStateRegisterApi get() {
    // retrofit is read on each call.
    return provideUserStateRegisterApi(component, (Retrofit) retrofit.get());
  }
}
