/*
 * Supplies an ImportantRepository. It passes the Context from the injected provider to
 * RepositoryModule.provideImportantRepository, which obtains it through
 * ImportantRepository.getInstance. get() routes through the static provideImportantRepository so
 * direct and provider-based calls behave the same.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.ImportantRepository;

public final class ImportantRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  private final dagger.internal.Provider contextProvider;

  public ImportantRepositoryProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImportantRepository get() {
    // The Context is fetched anew on each call. The cast throws a ClassCastException if the
    // provider yields another type.
    return provideImportantRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static ImportantRepositoryProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider) {
    return new ImportantRepositoryProvider(repositoryModule, contextProvider);
  }

  public static ImportantRepository provideImportantRepository(
      RepositoryModule repositoryModule, Context context) {
    // A null from the module raises a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideImportantRepository(context));
  }
}
