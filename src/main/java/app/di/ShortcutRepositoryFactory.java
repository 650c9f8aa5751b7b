/*
 * Dagger factory that builds a ShortcutRepository from RepositoryModule, an Android Context and a
 * UserRepository. Both dependencies come from providers resolved inside get(); the static
 * provideShortcutRepository then passes them to the module and null-checks the result.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public final class ShortcutRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  private final dagger.internal.Provider contextProvider;

  /**
   * Yields the UserRepository the module needs; it is resolved on every get() call, after the
   * Context.
   */
  private final dagger.internal.Provider userRepositoryProvider;

  /**
   * The two providers share one raw type, so swapping them here compiles and only fails at a cast
   * when get() runs.
   */
  public ShortcutRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider userRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ShortcutRepository get() {
    // The casts assume correct wiring; a provider bound to another type throws ClassCastException
    // here.
    return provideShortcutRepository(module, (Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static ShortcutRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider,
      dagger.internal.Provider userRepositoryProvider) {
    return new ShortcutRepositoryFactory(module, contextProvider, userRepositoryProvider);
  }

  public static ShortcutRepository provideShortcutRepository(RepositoryModule module,
      Context context, UserRepository userRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideShortcutRepository(context, userRepository));
  }
}
