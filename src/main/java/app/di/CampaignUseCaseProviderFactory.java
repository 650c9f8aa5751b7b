/*
 * Builds an OlaPresenter2 for the Dagger graph by handing ServiceFactory.olaPresenter2 thirteen
 * ready-made collaborators. These are five repositories (NotificationRepository, UserRepository,
 * UserStateRegisterRepository, OpeSettingRepository, AppUserRepository), six API clients including
 * CampaignApi and GetProfileApi, the CompositeAnalyticsListener and a ScreenViewLogger. The method
 * keeps no state and resolves nothing itself.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.OlaPresenter2;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public abstract class CampaignUseCaseProviderFactory implements dagger.internal.Factory {
  public static OlaPresenter2 provideCampaignUseCase(ServiceFactory serviceFactory,
      NotificationRepository notificationRepository, CampaignApi postDeleteCoupon,
      UserRepository userRepository,
      CompositeAnalyticsListener importRepositoryShortcutRepository, GetProfileApi getProfile,
      MaintenanceJsonApi maintenanceJson, KMSDecryptDataKeyApi kmsDecryptDataKey,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegister, OpeSettingRepository opeSettingRepository,
      AppUserApi getAppDevices, AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger) {
    // Arguments pass through in parameter order, so a change to olaPresenter2's signature has to
    // be mirrored here. A null presenter triggers Dagger's NullPointerException at this point
    // instead of surfacing later in a consumer.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.olaPresenter2(notificationRepository, postDeleteCoupon, userRepository, importRepositoryShortcutRepository, getProfile, maintenanceJson, kmsDecryptDataKey, userStateRegisterRepository, userStateRegister, opeSettingRepository, getAppDevices, appUserRepository, screenViewLogger));
  }
}
