/*
 * Assembles a CouponDetailPresenter by handing eight collaborators to
 * ServiceFactory.couponDetailPresenter: an Android Context, a ScreenViewLogger, three
 * repositories, the GetProfileApi and UserStateRegisterApi, and the composite analytics listener.
 */
package app.di;

import analytics.ScreenViewLogger;

import android.content.Context;

import app.presenter.CouponDetailPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public abstract class CouponDetailPresenterProvider implements dagger.internal.Factory {
  public static CouponDetailPresenter provideUseCase(
      ServiceFactory serviceFactory, Context context, ScreenViewLogger screenViewLogger,
      UserRepository userRepository, GetProfileApi getProfileApi,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegisterApi, CompositeAnalyticsListener analyticsListener,
      AppUserRepository appUserRepository) {
    // Every parameter except serviceFactory is forwarded in declared order, so a change to either
    // signature must keep the two lists aligned; a null presenter from the factory throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.couponDetailPresenter(
            context, screenViewLogger, userRepository, getProfileApi, userStateRegisterRepository,
            userStateRegisterApi, analyticsListener, appUserRepository));
  }
}
