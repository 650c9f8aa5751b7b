/*
 * Returns the ScreenLogPresenter that ServiceFactory builds from a CompositeAnalyticsListener,
 * throwing NullPointerException when the factory yields null.
 */
package app.di;

import app.presenter.ScreenLogPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class ScreenLogPresenterProvider implements dagger.internal.Factory {
  public static ScreenLogPresenter provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener analyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.screenLogPresenter(analyticsListener));
  }
}
