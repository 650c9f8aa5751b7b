package app.di;

import app.presenter.PointPresenter;

import jp.zenrador.myponta.data.repository.NotificationRepository;

/**
 * Cannot be instantiated directly; only the static provideUseCase is usable without a subclass.
 */
public abstract class PointPresenterProvider implements L4.c_2 {
  public static PointPresenter provideUseCase(ServiceFactory serviceFactory,
      NotificationRepository notificationRepository) {
    return (PointPresenter) L4.e_2.e(
        serviceFactory.providePointPresenter(notificationRepository));
  }
}
