/*
 * Obtains a TrackingPresenter from ServiceFactory using a CompositeAnalyticsListener and throws
 * NullPointerException if the factory returns null.
 */
package app.di;

import app.presenter.TrackingPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class TrackingPresenterProvider implements dagger.internal.Factory {
  public static TrackingPresenter provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.trackingPresenter(compositeAnalyticsListener));
  }
}
