package app.di;

import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;

import retrofit2.Retrofit;

/**
 * Holds no built API; each get() reads retrofit again and asks the module again.
 */
public final class PublishUuidApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public PublishUuidApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static PublishUuidApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new PublishUuidApiProvider(component, retrofit);
  }

  /**
   * Static so a caller with a Retrofit in hand can skip the provider.
   */
  public static PublishUUIDApi providePublishUuidApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return (PublishUUIDApi) L4.e_2.e(instance.providePublishUUIDApi(retrofit));
  }

  @Override
  public PublishUUIDApi get() {
    return providePublishUuidApi(component, (Retrofit) retrofit.get());
  }
}
