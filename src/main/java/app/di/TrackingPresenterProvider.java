package app.di;

import app.presenter.TrackingPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Cannot be instantiated directly; only the static provideUseCase is usable without a subclass.
 */
public abstract class TrackingPresenterProvider implements L4.c_2 {
  public static TrackingPresenter provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return (TrackingPresenter) L4.e_2.e(
        serviceFactory.provideTrackingPresenter(compositeAnalyticsListener));
  }
}
