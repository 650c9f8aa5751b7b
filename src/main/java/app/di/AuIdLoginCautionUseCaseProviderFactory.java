package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.AuIdLoginCautionPresenter;

/**
 * Abstract with only a static method; callers pass the listener and ScreenViewLogger straight to
 * provideAuIdLoginCautionUseCase.
 */
public abstract class AuIdLoginCautionUseCaseProviderFactory implements L4.c_2 {
  public static AuIdLoginCautionPresenter provideAuIdLoginCautionUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository, ScreenViewLogger screenViewLogger) {
    return (AuIdLoginCautionPresenter) L4.e_2.e(serviceFactory.createAuIdLoginCautionPresenter(importRepositoryShortcutRepository, screenViewLogger));
  }
}
