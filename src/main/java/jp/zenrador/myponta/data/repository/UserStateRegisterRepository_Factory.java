/*
 * Dagger factory that builds UserStateRegisterRepository from a Context provider and a
 * UserRepository provider. get() pulls a value from each provider on every call and hands both to
 * newInstance, so each call creates a new repository.
 */
package jp.zenrador.myponta.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import android.content.Context;

public final class UserStateRegisterRepository_Factory implements Factory<UserStateRegisterRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UserStateRegisterRepository_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserStateRegisterRepository get() {
    // Context is fetched before UserRepository, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), userRepositoryProvider.get());
  }

  public static UserStateRegisterRepository_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UserStateRegisterRepository_Factory(contextProvider, userRepositoryProvider);
  }

  public static UserStateRegisterRepository newInstance(Context context,
      UserRepository userRepository) {
    return new UserStateRegisterRepository(context, userRepository);
  }
}
