/*
 * Constructs an InfoPresenter by forwarding four resolved dependencies to
 * ServiceFactory.infoPresenter. It provides only a static create and stores nothing.
 */
package app.di;

import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.InfoPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class InfoPresenterFactory implements dagger.internal.Factory {
  public static InfoPresenter create(ServiceFactory instance, InfoRepository infoRepository,
      CompositeAnalyticsListener compositeAnalyticsListener, UserRepository userRepository,
      NotificationRepository notificationRepository) {
    // checkNotNullFromProvides turns a null presenter into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.infoPresenter(infoRepository, compositeAnalyticsListener, userRepository, notificationRepository));
  }
}
