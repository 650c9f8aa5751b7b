package app.di;

import jp.zenrador.myponta.network.apigateway.DailyMovieApi;

import retrofit2.Retrofit;

/**
 * Each get() goes back to retrofitProvider and the module; this class keeps no result between
 * calls.
 */
public final class DailyMovieApiProvider implements L4.c_2 {
  private final ApiServiceModule module;

  private final L4.f retrofitProvider;

  public DailyMovieApiProvider(ApiServiceModule module, L4.f retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DailyMovieApi get() {
    // Throws ClassCastException here if retrofitProvider yields anything but a Retrofit.
    return provideDailyMovieApi(module, (Retrofit) retrofitProvider.get());
  }

  public static DailyMovieApiProvider create(
      ApiServiceModule module, L4.f retrofitProvider) {
    return new DailyMovieApiProvider(module, retrofitProvider);
  }

  public static DailyMovieApi provideDailyMovieApi(ApiServiceModule module, Retrofit retrofit) {
    return (DailyMovieApi) L4.e_2.e(module.provideDailyMovieApi(retrofit));
  }
}
