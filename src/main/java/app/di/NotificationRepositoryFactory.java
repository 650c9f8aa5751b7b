package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.NotificationRepository;

/**
 * Needs a Context from contextProvider, fetched again on every get(); the repository is not cached
 * here.
 */
public final class NotificationRepositoryFactory implements L4.c_2 {
  private final RepositoryModule module;

  private final L4.f contextProvider;

  public NotificationRepositoryFactory(RepositoryModule module,
      L4.f contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationRepository get() {
    // A provider yielding anything but a Context makes this cast throw ClassCastException before
    // the module runs.
    return provideNotificationRepository(module, (Context) contextProvider.get());
  }

  public static NotificationRepositoryFactory create(RepositoryModule module,
      L4.f contextProvider) {
    return new NotificationRepositoryFactory(module, contextProvider);
  }

  public static NotificationRepository provideNotificationRepository(RepositoryModule module,
      Context context) {
    return (NotificationRepository) L4.e_2.e(module.provideNotificationRepository(context));
  }
}
