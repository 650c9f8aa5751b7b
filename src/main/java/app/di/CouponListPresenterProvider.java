/*
 * Supplies a CouponListPresenter built by ServiceFactory from a ScreenViewLogger, a
 * MaintenanceJsonApi and a UserRepository, forwarded in that order.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.CouponListPresenter;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class CouponListPresenterProvider implements dagger.internal.Factory {
  public static CouponListPresenter provideUseCase(ServiceFactory serviceFactory,
      ScreenViewLogger screenViewLogger, MaintenanceJsonApi maintenanceJsonApi,
      UserRepository userRepository) {
    // checkNotNullFromProvides turns a null presenter into NullPointerException at this point.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.couponListPresenter(screenViewLogger, maintenanceJsonApi, userRepository));
  }
}
