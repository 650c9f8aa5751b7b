package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createResearchJsonClient; with no providers, get() depends on the
 * module alone.
 */
public final class OkHttpClientFactory3 implements L4.c_2 {
  private final ApiClientModule module;

  public OkHttpClientFactory3(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory3 create(ApiClientModule module) {
    return new OkHttpClientFactory3(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    return (OkHttpClient) L4.e_2.e(module.createResearchJsonClient());
  }
}
