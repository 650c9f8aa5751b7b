/*
 * Obtains a PointPresenter from ServiceFactory using only a NotificationRepository, and throws
 * NullPointerException if the factory returns null.
 */
package app.di;

import app.presenter.PointPresenter;

import jp.zenrador.myponta.data.repository.NotificationRepository;

public abstract class PointPresenterProvider implements dagger.internal.Factory {
  public static PointPresenter provideUseCase(ServiceFactory serviceFactory,
      NotificationRepository notificationRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.pointPresenter(notificationRepository));
  }
}
