/*
 * Returns the CouponBonusPointPresenter that ServiceFactory builds from the given
 * CouponBonusPointRepository, rejecting a null result with NullPointerException through Dagger's
 * provides-method check.
 */
package app.di;

import app.presenter.CouponBonusPointPresenter;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;

public abstract class CouponBonusPointPresenterProvider implements dagger.internal.Factory {
  public static CouponBonusPointPresenter provideUseCase(ServiceFactory serviceFactory,
      CouponBonusPointRepository couponBonusPointRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.couponBonusPointPresenter(couponBonusPointRepository));
  }
}
