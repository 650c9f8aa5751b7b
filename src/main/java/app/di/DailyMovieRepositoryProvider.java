package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.DailyMovieRepository;

/**
 * Takes the Context from contextProvider, and RepositoryModule passes it to
 * DailyMovieRepository.getInstance.
 */
public final class DailyMovieRepositoryProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f contextProvider;

  public DailyMovieRepositoryProvider(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  /**
   * If contextProvider yields anything but a Context, this cast fails on each call.
   */
  @Override
  public DailyMovieRepository get() {
    return provideDailyMovieRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static DailyMovieRepositoryProvider create(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    return new DailyMovieRepositoryProvider(repositoryModule, contextProvider);
  }

  public static DailyMovieRepository provideDailyMovieRepository(
      RepositoryModule repositoryModule, Context context) {
    return (DailyMovieRepository) L4.e_2.e(
        repositoryModule.provideDailyMovieRepository(context));
  }
}
