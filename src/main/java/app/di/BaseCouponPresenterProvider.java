package app.di;

import analytics.ScreenViewLogger;

import app.presenter.BaseCouponPresenter;

/**
 * Cannot be instantiated directly; only the static provideUseCase is usable.
 */
public abstract class BaseCouponPresenterProvider implements L4.c_2 {
  public static BaseCouponPresenter provideUseCase(ServiceFactory serviceFactory,
      ScreenViewLogger screenViewLogger) {
    return (BaseCouponPresenter) L4.e_2.e(
        serviceFactory.provideBaseCouponPresenter(screenViewLogger));
  }
}
