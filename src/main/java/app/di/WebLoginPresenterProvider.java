package app.di;

import analytics.ScreenViewLogger;

import app.presenter.WebLoginPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Cannot be instantiated directly. provideUseCase hands its three dependencies to the factory in
 * the order received.
 */
public abstract class WebLoginPresenterProvider implements L4.c_2 {
  public static WebLoginPresenter provideUseCase(
      ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener,
      UserRepository userRepository, ScreenViewLogger screenViewLogger) {
    return (WebLoginPresenter) L4.e_2.e(
        serviceFactory.provideWebLoginPresenter(compositeAnalyticsListener, userRepository, screenViewLogger));
  }
}
