/*
 * Static bridge returning the CouponListPresenter3 that ServiceFactory builds from
 * ScreenViewLogger alone. A null result throws NullPointerException.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.presenter.CouponListPresenter3;

public abstract class OpeSettingUseCaseProvider2 implements dagger.internal.Factory {
  public static CouponListPresenter3 provideOpeSettingUseCase(final ServiceFactory instance,
      final ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.couponListPresenter3(screenViewLogger));
  }
}
