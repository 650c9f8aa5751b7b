/*
 * Produces a CouponPresenter by forwarding fourteen caller-supplied dependencies to
 * ServiceFactory.couponPresenter. These are five repositories, seven API clients including
 * KoruliAdApi, CommonJsonApi and AppUserApi, the CompositeAnalyticsListener and a
 * ScreenViewLogger. Nothing is cached or resolved here, so every call asks the ServiceFactory
 * again.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.CouponPresenter;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.KoruliAdApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public abstract class CouponUseCaseProviderFactory implements dagger.internal.Factory {
  public static CouponPresenter provideCouponUseCase(ServiceFactory serviceFactory,
      NotificationRepository notificationRepository, UserRepository userRepository,
      GetProfileApi getProfile,
      CompositeAnalyticsListener importRepositoryShortcutRepository,
      MaintenanceJsonApi maintenanceJson, KMSDecryptDataKeyApi kmsDecryptDataKey,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegister, OpeSettingRepository opeSettingRepository,
      KoruliAdApi postKog, CommonJsonApi commonJson, AppUserApi appInfo,
      AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger) {
    // Arguments map one to one onto the parameter order. If couponPresenter returns null, Dagger's
    // check throws NullPointerException here instead of letting null reach the injected class.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.couponPresenter(notificationRepository, userRepository, getProfile, importRepositoryShortcutRepository, maintenanceJson, kmsDecryptDataKey, userStateRegisterRepository, userStateRegister, opeSettingRepository, postKog, commonJson, appInfo, appUserRepository, screenViewLogger));
  }
}
