/*
 * Builds a CouponBonusPointTabPresenter through ServiceFactory from an ApiService and a
 * CouponBonusPointRepository, the same repository type the CouponBonusPointPresenter factory
 * takes; a null presenter raises NullPointerException.
 */
package app.di;

import app.api.ApiService;
import app.presenter.CouponBonusPointTabPresenter;

import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;

public abstract class CouponBonusPointTabPresenterProvider implements dagger.internal.Factory {
  public static CouponBonusPointTabPresenter provideUseCase(ServiceFactory serviceFactory,
      ApiService apiService,
      CouponBonusPointRepository couponBonusPointRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.couponBonusPointTabPresenter(apiService, couponBonusPointRepository));
  }
}
