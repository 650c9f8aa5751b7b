package app.di;

import analytics.ScreenViewLogger;
import app.presenter.CouponListPresenter3;

public abstract class OpeSettingUseCaseProvider2 implements L4.c_2 {
  public static CouponListPresenter3 provideOpeSettingUseCase(final ServiceFactory instance,
      final ScreenViewLogger screenViewLogger) {
    // Needs only the ScreenViewLogger. The result must be a CouponListPresenter3 for the cast to
    // hold.
    return (CouponListPresenter3) L4.e_2.e(instance.provideOpeSettingUseCase(screenViewLogger));
  }
}
