/*
 * Supplies an InfoRepository. It passes the Context from the injected provider to
 * RepositoryModule.provideInfoRepository, which obtains it through InfoRepository.getInstance.
 * get() delegates to the static provideInfoRepository, which carries the null check.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.InfoRepository;

public final class InfoRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  private final dagger.internal.Provider contextProvider;

  public InfoRepositoryProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public InfoRepository get() {
    // Each call asks the Context provider again. A non-Context result makes the cast throw a
    // ClassCastException.
    return provideInfoRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static InfoRepositoryProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    return new InfoRepositoryProvider(repositoryModule, contextProvider);
  }

  public static InfoRepository provideInfoRepository(
      RepositoryModule repositoryModule, Context context) {
    // Throws a NullPointerException when the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideInfoRepository(context));
  }
}
