package app.di;

import app.presenter.CouponBonusPointPresenter;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;

/**
 * Cannot be instantiated directly. The static provideUseCase forwards its repository to the
 * factory.
 */
public abstract class CouponBonusPointPresenterProvider implements L4.c_2 {
  public static CouponBonusPointPresenter provideUseCase(ServiceFactory serviceFactory,
      CouponBonusPointRepository couponBonusPointRepository) {
    return (CouponBonusPointPresenter) L4.e_2.e(
        serviceFactory.provideCouponBonusPointPresenter(couponBonusPointRepository));
  }
}
