/*
 * Supplies an AppUserRepository by passing a Context and a UserRepository to
 * RepositoryModule.provideAppUserRepository. That module method hands both to
 * AppUserRepository.getInstance. Both dependencies come from injected providers. The
 * UserRepository therefore has to be resolvable before this repository can be built.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

@SuppressWarnings("unchecked")
public final class AppUserRepositoryProvider implements dagger.internal.Factory {
  private final RepositoryModule repositoryModule;

  /**
   * Must yield a Context.
   */
  private final dagger.internal.Provider contextProvider;
  /**
   * Must yield a UserRepository. A mismatch shows up only as a ClassCastException inside get().
   */
  private final dagger.internal.Provider userRepositoryProvider;

  public AppUserRepositoryProvider(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.repositoryModule = repositoryModule;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AppUserRepository get() {
    // The context is resolved first and then the user repository, matching the parameter order of
    // provideAppUserRepository. Each get() queries both providers again.
    return provideAppUserRepository(repositoryModule, (Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static AppUserRepositoryProvider create(
      RepositoryModule repositoryModule,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new AppUserRepositoryProvider(repositoryModule, contextProvider, userRepositoryProvider);
  }

  public static AppUserRepository provideAppUserRepository(
      RepositoryModule repositoryModule, Context context, UserRepository userRepository) {
    // Throws a NullPointerException if the module returns null, so callers can rely on a non-null
    // repository.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        repositoryModule.provideAppUserRepository(context, userRepository));
  }
}
