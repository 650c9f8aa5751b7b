/*
 * Yields a DailyMovieApi by asking ApiServiceModule to build it from the Retrofit that the stored
 * provider returns. Instances come from create() or the constructor, and get() repeats the
 * provider lookup each time it is called.
 */
package app.di;

import jp.zenrador.myponta.network.apigateway.DailyMovieApi;

import retrofit2.Retrofit;

public final class DailyMovieApiProvider implements dagger.internal.Factory {
  private final ApiServiceModule module;

  private final dagger.internal.Provider retrofitProvider;

  public DailyMovieApiProvider(ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DailyMovieApi get() {
    return provideDailyMovieApi(module, (Retrofit) retrofitProvider.get());
  }

  public static DailyMovieApiProvider create(
      ApiServiceModule module, dagger.internal.Provider retrofitProvider) {
    return new DailyMovieApiProvider(module, retrofitProvider);
  }

  public static DailyMovieApi provideDailyMovieApi(ApiServiceModule module, Retrofit retrofit) {
    // A null from the module becomes NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDailyMovieApi(retrofit));
  }
}
