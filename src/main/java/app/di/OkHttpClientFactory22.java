package app.di;

import okhttp3.OkHttpClient;

/**
 * Supplies the client from createResearchClient; get() depends on the module alone, with no
 * providers.
 */
public final class OkHttpClientFactory22 implements L4.c_2 {
  private final ApiClientModule module;

  public OkHttpClientFactory22(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module);
  }

  public static OkHttpClientFactory22 create(ApiClientModule module) {
    return new OkHttpClientFactory22(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule module) {
    return (OkHttpClient) L4.e_2.e(module.createResearchClient());
  }
}
