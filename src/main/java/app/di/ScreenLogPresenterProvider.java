package app.di;

import app.presenter.ScreenLogPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Cannot be instantiated directly; only the static provideUseCase is usable without a subclass.
 */
public abstract class ScreenLogPresenterProvider implements L4.c_2 {
  public static ScreenLogPresenter provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener analyticsListener) {
    return (ScreenLogPresenter) L4.e_2.e(
        serviceFactory.provideScreenLogPresenter(analyticsListener));
  }
}
