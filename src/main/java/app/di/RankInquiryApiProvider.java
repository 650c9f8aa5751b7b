package app.di;

import jp.zenrador.myponta.network.apigateway.RankInquiryApi;

import retrofit2.Retrofit;

public final class RankInquiryApiProvider implements L4.c_2 {
  private final ApiServiceModule component;

  private final L4.f retrofit;

  public RankInquiryApiProvider(ApiServiceModule component, L4.f retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static RankInquiryApiProvider create(ApiServiceModule component,
      L4.f retrofit) {
    return new RankInquiryApiProvider(component, retrofit);
  }

  /**
   * Static so a caller that already has a Retrofit can build the API without a provider instance.
   */
  public static RankInquiryApi provideRankInquiryApi(ApiServiceModule instance, Retrofit retrofit) {
    return (RankInquiryApi) L4.e_2.e(instance.provideRankInquiryApi(retrofit));
  }

  @Override
  public RankInquiryApi get() {
    // retrofit is resolved on every call; nothing is cached.
    return provideRankInquiryApi(component, (Retrofit) retrofit.get());
  }
}
