package app.di;

import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.InfoPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class InfoPresenterFactory implements L4.c_2 {
  /**
   * Forwards four dependencies to the module in declared order; nothing is kept, so each call
   * builds through the module again.
   */
  public static InfoPresenter create(ServiceFactory instance, InfoRepository infoRepository,
      CompositeAnalyticsListener compositeAnalyticsListener, UserRepository userRepository,
      NotificationRepository notificationRepository) {
    return (InfoPresenter) L4.e_2.e(instance.provideInfoPresenter(infoRepository, compositeAnalyticsListener, userRepository, notificationRepository));
  }
}
