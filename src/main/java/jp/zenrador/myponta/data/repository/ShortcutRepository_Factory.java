package jp.zenrador.myponta.data.repository;

import L4.c_2;
import L4.f;

import android.content.Context;

/**
 * Each get call makes a new ShortcutRepository. The casts assume contextProvider yields a Context
 * and userRepositoryProvider yields a UserRepository.
 */
public final class ShortcutRepository_Factory implements c_2 {
  private final f contextProvider;

  private final f userRepositoryProvider;

  public ShortcutRepository_Factory(f contextProvider,
      f userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ShortcutRepository get() {
    return newInstance((Context) contextProvider.get(), (UserRepository) userRepositoryProvider.get());
  }

  public static ShortcutRepository_Factory create(f contextProvider,
      f userRepositoryProvider) {
    return new ShortcutRepository_Factory(contextProvider, userRepositoryProvider);
  }

  public static ShortcutRepository newInstance(Context context, UserRepository userRepository) {
    return new ShortcutRepository(context, userRepository);
  }
}
