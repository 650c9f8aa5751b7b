package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.TermsOfUsePresenter;
import app.util.CompositeAnalyticsListener;

public abstract class TermsOfUsePresenterFactory implements L4.c_2 {
  /**
   * Nothing is kept between calls; each create asks the module for a presenter again.
   */
  public static TermsOfUsePresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener, UserRepository userRepository) {
    return (TermsOfUsePresenter) L4.e_2.e(instance.provideTermsOfUsePresenter(compositeAnalyticsListener, userRepository));
  }
}
