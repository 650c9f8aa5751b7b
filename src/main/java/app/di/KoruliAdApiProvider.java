/*
 * Dagger factory for KoruliAdApi. get() pulls a Retrofit from the stored provider and passes it
 * with the stored ApiServiceModule to provideKoruliAdApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import retrofit2.Retrofit;

public final class KoruliAdApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * An untyped Provider whose result get() casts to Retrofit; a value of another type throws
   * ClassCastException.
   */
  private final dagger.internal.Provider retrofitProvider;

  public KoruliAdApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KoruliAdApi get() {
    return provideKoruliAdApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static KoruliAdApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new KoruliAdApiProvider(apiComponent, retrofitProvider);
  }

  public static KoruliAdApi provideKoruliAdApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideKoruliAdApi(retrofit));
  }
}
