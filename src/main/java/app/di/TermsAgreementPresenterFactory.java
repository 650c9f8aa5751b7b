/*
 * Builds a TermsAgreementPresenter from a user repository, a PpsdkEventLogger and a notification
 * repository, forwarded in order to ServiceFactory.termsAgreementPresenter. A null result throws
 * NullPointerException.
 */
package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import analytics.PpsdkEventLogger;
import app.presenter.TermsAgreementPresenter;

public abstract class TermsAgreementPresenterFactory implements dagger.internal.Factory {
  public static TermsAgreementPresenter create(ServiceFactory instance,
      UserRepository userRepository, PpsdkEventLogger eventLogger,
      NotificationRepository notificationRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.termsAgreementPresenter(userRepository, eventLogger, notificationRepository));
  }
}
