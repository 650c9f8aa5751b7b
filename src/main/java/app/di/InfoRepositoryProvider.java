package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.InfoRepository;

/**
 * Hands the Context from contextProvider to RepositoryModule, which passes it to
 * InfoRepository.getInstance.
 */
public final class InfoRepositoryProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f contextProvider;

  public InfoRepositoryProvider(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
  }

  /**
   * If contextProvider yields anything but a Context, this cast fails every time.
   */
  @Override
  public InfoRepository get() {
    return provideInfoRepository(repositoryModule, (Context) contextProvider.get());
  }

  public static InfoRepositoryProvider create(
      RepositoryModule repositoryModule,
      L4.f contextProvider) {
    return new InfoRepositoryProvider(repositoryModule, contextProvider);
  }

  public static InfoRepository provideInfoRepository(
      RepositoryModule repositoryModule, Context context) {
    return (InfoRepository) L4.e_2.e(
        repositoryModule.provideInfoRepository(context));
  }
}
