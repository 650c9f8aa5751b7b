/*
 * Dagger factory for `ShortcutRepository`. On each `get` call it takes a `Context` and a
 * `UserRepository` from the two providers and builds a new repository through `newInstance`. The
 * providers are raw types, so the casts assume each one supplies the matching type.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class ShortcutRepository_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider userRepositoryProvider;

  public ShortcutRepository_Factory(Provider contextProvider,
      Provider userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ShortcutRepository get() {
    return newInstance((Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static ShortcutRepository_Factory create(Provider contextProvider,
      Provider userRepositoryProvider) {
    return new ShortcutRepository_Factory(contextProvider, userRepositoryProvider);
  }

  public static ShortcutRepository newInstance(Context context, UserRepository userRepository) {
    return new ShortcutRepository(context, userRepository);
  }
}
