/*
 * Yields a RankInquiryApi by giving a Retrofit from the held provider to
 * ApiServiceModule.provideRankInquiryApi, with a not-null guard on the result.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.RankInquiryApi;

import retrofit2.Retrofit;

public final class RankInquiryApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule component;

  private final dagger.internal.Provider retrofit;

  public RankInquiryApiProvider(ApiServiceModule component, dagger.internal.Provider retrofit) {
    this.component = component;
    this.retrofit = retrofit;
  }

  public static RankInquiryApiProvider create(ApiServiceModule component,
      dagger.internal.Provider retrofit) {
    return new RankInquiryApiProvider(component, retrofit);
  }

  /**
   * Static path for callers that already have Retrofit; a null result raises NullPointerException.
   */
  public static RankInquiryApi provideRankInquiryApi(ApiServiceModule instance, Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRankInquiryApi(retrofit));
  }

  @Override
  public RankInquiryApi get() {
    // Nothing is cached, so each call goes through the module method with a freshly fetched
    // Retrofit.
    return provideRankInquiryApi(component, (Retrofit) retrofit.get());
  }
}
