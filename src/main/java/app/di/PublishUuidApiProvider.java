/*
 * Supplies a PublishUUIDApi by passing a Retrofit from the held provider to
 * ApiServiceModule.providePublishUUIDApi and rejecting a null result.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;

import retrofit2.Retrofit;

public final class PublishUuidApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public PublishUuidApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static PublishUuidApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new PublishUuidApiProvider(component, retrofit);
  }

  /**
   * Callers with a Retrofit in hand can call this directly. A null from the module throws
   * NullPointerException.
   */
  public static PublishUUIDApi providePublishUuidApi(ApiServiceModule instance,
      Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePublishUUIDApi(retrofit));
  }

  @Override
  public PublishUUIDApi get() {
    // The Retrofit is fetched from its provider on each call; no API instance is stored.
    return providePublishUuidApi(component, (Retrofit) retrofit.get());
  }
}
