/*
 * Creates a TermsOfUsePresenter by passing an analytics listener and a user repository to
 * ServiceFactory.termsOfUsePresenter and rejecting null.
 */
package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.TermsOfUsePresenter;
import app.util.CompositeAnalyticsListener;

public abstract class TermsOfUsePresenterFactory implements dagger.internal.Factory {
  public static TermsOfUsePresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener, UserRepository userRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.termsOfUsePresenter(compositeAnalyticsListener, userRepository));
  }
}
