package app.di;

import okhttp3.OkHttpClient;

public final class SecureOkHttpClientProvider implements dagger.internal.Factory {
  private final ApiClientModule component;

  public SecureOkHttpClientProvider(ApiClientModule component) {
    this.component = component;
  }

  public static SecureOkHttpClientProvider create(ApiClientModule component) {
    return new SecureOkHttpClientProvider(component);
  }

  /**
   * Same method name as in BaseOkHttpClientProvider, but this one calls createSecureClient; each
   * call asks the module again.
   */
  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    return (OkHttpClient) dagger.internal.Preconditions.checkNotNullFromProvides(instance.createPontaPlayClient());
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(component);
  }
}
