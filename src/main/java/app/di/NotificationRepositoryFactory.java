/*
 * Dagger factory that yields a NotificationRepository from RepositoryModule and an Android
 * Context. The Context comes from a provider resolved inside get(), which then calls the static
 * provideNotificationRepository, so both routes apply the same null check.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.NotificationRepository;

public final class NotificationRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  /**
   * Untyped provider that is expected to yield a Context; get() casts its result, and any other
   * type fails with ClassCastException.
   */
  private final dagger.internal.Provider contextProvider;

  public NotificationRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideNotificationRepository(module, (Context) contextProvider.get());
  }

  public static NotificationRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider contextProvider) {
    return new NotificationRepositoryFactory(module, contextProvider);
  }

  public static NotificationRepository provideNotificationRepository(RepositoryModule module,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideNotificationRepository(context));
  }
}
