/*
 * Returns the presenter that ServiceFactory builds from a CompositeAnalyticsListener, a
 * UserRepository and a ScreenViewLogger, passed in that order.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.PontaWebLoginPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class WebLoginPresenterProvider implements dagger.internal.Factory {
  public static PontaWebLoginPresenter provideUseCase(
      ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener,
      UserRepository userRepository, ScreenViewLogger screenViewLogger) {
    // A null presenter throws NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.pontaWebLoginPresenter(compositeAnalyticsListener, userRepository, screenViewLogger));
  }
}
