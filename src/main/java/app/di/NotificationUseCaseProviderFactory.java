/*
 * Creates a NotificationIntentHandler2 by passing the CompositeAnalyticsListener, the
 * NotificationRepository and the UserRepository, in that order, to
 * ServiceFactory.notificationIntentHandler2, and fails with NullPointerException if the factory
 * returns null.
 */
package app.di;

import app.util.CompositeAnalyticsListener;
import app.presenter.NotificationIntentHandler2;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class NotificationUseCaseProviderFactory implements dagger.internal.Factory {
  public static NotificationIntentHandler2 provideNotificationUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository,
      NotificationRepository notificationRepository, UserRepository userRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.notificationIntentHandler2(importRepositoryShortcutRepository, notificationRepository, userRepository));
  }
}
