/*
 * Builds a BaseCouponPresenter by handing the ScreenViewLogger to ServiceFactory; the class is
 * abstract and exposes only this static method.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.BaseCouponPresenter;

public abstract class BaseCouponPresenterProvider implements dagger.internal.Factory {
  public static BaseCouponPresenter provideUseCase(ServiceFactory serviceFactory,
      ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.baseCouponPresenter(screenViewLogger));
  }
}
