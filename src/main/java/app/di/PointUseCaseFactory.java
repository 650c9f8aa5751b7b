/*
 * Asks ServiceFactory.couponAvailablePresenter for a CouponAvailablePresenter using only a screen
 * view logger, and throws NullPointerException if it returns null.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.CouponAvailablePresenter;

public abstract class PointUseCaseFactory implements dagger.internal.Factory<CouponAvailablePresenter> {
    public static CouponAvailablePresenter provideCouponAvailablePresenter(ServiceFactory module,
            ScreenViewLogger screenViewLogger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.couponAvailablePresenter(screenViewLogger));
    }
}
