/*
 * Supplies a DailyMovieRepository. It passes the Context from the injected provider to
 * RepositoryModule.provideDailyMovieRepository, which obtains it through
 * DailyMovieRepository.getInstance. get() and the static provideDailyMovieRepository share the
 * same null check.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.DailyMovieRepository;

public final class DailyMovieRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  private final dagger.internal.Provider contextProvider;

  public DailyMovieRepositoryProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public DailyMovieRepository get() {
    // The provider's result must be a Context or the cast throws a ClassCastException. Whether
    // repeated calls return the same repository depends on getInstance.
    return provideDailyMovieRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static DailyMovieRepositoryProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    return new DailyMovieRepositoryProvider(repositoryModule, contextProvider);
  }

  public static DailyMovieRepository provideDailyMovieRepository(
      RepositoryModule repositoryModule, Context context) {
    // A null from the module becomes a NullPointerException rather than a null dependency.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideDailyMovieRepository(context));
  }
}
