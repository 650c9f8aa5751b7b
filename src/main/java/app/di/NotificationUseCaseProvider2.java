/*
 * Static bridge asking ServiceFactory.couponListPresenter2 for a CouponListPresenter2 built from
 * the composite analytics listener and ScreenViewLogger. A null result throws
 * NullPointerException.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.presenter.CouponListPresenter2;
import app.util.CompositeAnalyticsListener;

public abstract class NotificationUseCaseProvider2 implements dagger.internal.Factory {
  public static CouponListPresenter2 provideNotificationUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.couponListPresenter2(compositeAnalyticsListener, screenViewLogger));
  }
}
