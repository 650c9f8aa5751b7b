package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Both providers are raw L4.f, so get() casts their results. contextProvider must yield a Context,
 * and userRepositoryProvider must yield a UserRepository.
 */
@SuppressWarnings("unchecked")
public final class AppUserRepositoryProvider implements L4.c_2 {
  private final RepositoryModule repositoryModule;

  private final L4.f contextProvider;
  private final L4.f userRepositoryProvider;

  public AppUserRepositoryProvider(
      RepositoryModule repositoryModule,
      L4.f contextProvider,
      L4.f userRepositoryProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AppUserRepository get() {
    return provideAppUserRepository(repositoryModule, (Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static AppUserRepositoryProvider create(
      RepositoryModule repositoryModule,
      L4.f contextProvider,
      L4.f userRepositoryProvider) {
    return new AppUserRepositoryProvider(repositoryModule, contextProvider, userRepositoryProvider);
  }

  /**
   * Static, so callers that already hold the instances can skip the providers. The module then
   * passes both on to AppUserRepository.getInstance.
   */
  public static AppUserRepository provideAppUserRepository(
      RepositoryModule repositoryModule, Context context, UserRepository userRepository) {
    return (AppUserRepository) L4.e_2.e(
        repositoryModule.provideAppUserRepository(context, userRepository));
  }
}
