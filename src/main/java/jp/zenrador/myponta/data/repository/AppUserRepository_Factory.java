/*
 * Dagger factory that builds an AppUserRepository from a context provider and a user repository
 * provider. It calls the constructor directly rather than getInstance, so the objects it makes are
 * separate from the static instance.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class AppUserRepository_Factory implements Factory<AppUserRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AppUserRepository_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AppUserRepository get() {
    // Both providers are read on every call, so values are resolved when get runs, not when the
    // factory is built.
    return newInstance(contextProvider.get(), userRepositoryProvider.get());
  }

  public static AppUserRepository_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AppUserRepository_Factory(contextProvider, userRepositoryProvider);
  }

  public static AppUserRepository newInstance(Context context, UserRepository userRepository) {
    return new AppUserRepository(context, userRepository);
  }
}
