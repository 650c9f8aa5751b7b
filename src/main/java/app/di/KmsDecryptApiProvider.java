/*
 * Dagger factory yielding a KMSDecryptDataKeyApi. The module and a Retrofit provider are kept, and
 * on each get() the provided Retrofit is handed to ApiServiceModule.provideKMSDecryptDataKeyApi.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import retrofit2.Retrofit;

public final class KmsDecryptApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule apiComponent;

  /**
   * A raw Provider, so its value has to be cast to Retrofit. Any other type fails with
   * ClassCastException inside get().
   */
  private final dagger.internal.Provider retrofitProvider;

  public KmsDecryptApiProvider(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    this.apiComponent = apiComponent;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KMSDecryptDataKeyApi get() {
    return provideKmsDecryptDataKeyApi(apiComponent, (Retrofit) retrofitProvider.get());
  }

  public static KmsDecryptApiProvider create(final ApiServiceModule apiComponent,
      final dagger.internal.Provider retrofitProvider) {
    return new KmsDecryptApiProvider(apiComponent, retrofitProvider);
  }

  /**
   * Throws NullPointerException if the module returns null for this Retrofit.
   */
  public static KMSDecryptDataKeyApi provideKmsDecryptDataKeyApi(final ApiServiceModule instance,
      final Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideKMSDecryptDataKeyApi(retrofit));
  }
}
