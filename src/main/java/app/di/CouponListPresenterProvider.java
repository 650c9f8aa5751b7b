package app.di;

import analytics.ScreenViewLogger;

import app.presenter.CouponListPresenter;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

/**
 * Cannot be instantiated directly. provideUseCase forwards the logger, the maintenance API and the
 * user repository in that order.
 */
public abstract class CouponListPresenterProvider implements L4.c_2 {
  public static CouponListPresenter provideUseCase(ServiceFactory serviceFactory,
      ScreenViewLogger screenViewLogger, MaintenanceJsonApi maintenanceJsonApi,
      UserRepository userRepository) {
    return (CouponListPresenter) L4.e_2.e(
        serviceFactory.provideCouponListPresenter(screenViewLogger, maintenanceJsonApi, userRepository));
  }
}
