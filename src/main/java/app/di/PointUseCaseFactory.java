package app.di;

import analytics.ScreenViewLogger;

import app.presenter.CouponAvailablePresenter;

/**
 * This class is abstract; only the static method is used, and it needs just the screen view
 * logger.
 */
public abstract class PointUseCaseFactory implements L4.c_2<CouponAvailablePresenter> {
    public static CouponAvailablePresenter provideCouponAvailablePresenter(PresenterModule module,
            ScreenViewLogger screenViewLogger) {
        return L4.e_2.e(module.provideCouponAvailablePresenter(screenViewLogger));
    }
}
