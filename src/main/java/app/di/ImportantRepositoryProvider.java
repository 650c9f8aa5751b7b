package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.ImportantRepository;

/**
 * Passes the Context from contextProvider to RepositoryModule, which hands it to
 * ImportantRepository.getInstance.
 */
public final class ImportantRepositoryProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f contextProvider;

  public ImportantRepositoryProvider(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  /**
   * A non-Context result from contextProvider makes this cast throw on each call.
   */
  @Override
  public ImportantRepository get() {
    return provideImportantRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static ImportantRepositoryProvider create(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    return new ImportantRepositoryProvider(repositoryModule, contextProvider);
  }

  public static ImportantRepository provideImportantRepository(
      RepositoryModule repositoryModule, Context context) {
    return (ImportantRepository) L4.e_2.e(
        repositoryModule.provideImportantRepository(context));
  }
}
