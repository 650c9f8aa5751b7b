package app.di;

import app.util.CompositeAnalyticsListener;
import app.presenter.NotificationIntentHandler2;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Abstract with only a static method, so callers invoke provideNotificationUseCase directly; the
 * three dependencies go to createNotificationIntentHandler in the same order.
 */
public abstract class NotificationUseCaseProviderFactory implements L4.c_2 {
  public static NotificationIntentHandler2 provideNotificationUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository,
      NotificationRepository notificationRepository, UserRepository userRepository) {
    return (NotificationIntentHandler2) L4.e_2.e(serviceFactory.createNotificationIntentHandler(importRepositoryShortcutRepository, notificationRepository, userRepository));
  }
}
