package app.di;

import analytics.ScreenViewLogger;
import app.presenter.CouponListPresenter2;
import app.util.CompositeAnalyticsListener;

public abstract class NotificationUseCaseProvider2 implements L4.c_2 {
  public static CouponListPresenter2 provideNotificationUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger) {
    // Forwards the listener, then the logger, in that order. A non-null result that is not a
    // CouponListPresenter2 throws ClassCastException.
    return (CouponListPresenter2) L4.e_2.e(instance.provideNotificationUseCase(compositeAnalyticsListener, screenViewLogger));
  }
}
