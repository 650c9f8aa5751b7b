/*
 * Static provision helper that forwards the CompositeAnalyticsListener and the ScreenViewLogger,
 * in that order, to ServiceFactory.auIdLoginCautionPresenter, and turns a null
 * AuIdLoginCautionPresenter into a NullPointerException.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.AuIdLoginCautionPresenter;

public abstract class AuIdLoginCautionUseCaseProviderFactory implements dagger.internal.Factory {
  public static AuIdLoginCautionPresenter provideAuIdLoginCautionUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository, ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.auIdLoginCautionPresenter(importRepositoryShortcutRepository, screenViewLogger));
  }
}
