/*
 * Builds an OlaHomePresenter by forwarding fifteen caller-supplied dependencies to
 * ServiceFactory.olaHomePresenter. These are six repositories (UserRepository,
 * NotificationRepository, UserStateRegisterRepository, InfoRepository, ImportantRepository,
 * AppUserRepository), seven API clients (GetProfileApi, MaintenanceJsonApi, KMSDecryptDataKeyApi,
 * UserStateRegisterApi, CommonJsonApi, InfoIdListApi, AppUserApi), the CompositeAnalyticsListener
 * and a ScreenViewLogger. The method holds no state.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.OlaHomePresenter;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public abstract class ServerUseCaseProviderFactory implements dagger.internal.Factory {
  public static OlaHomePresenter provideServerUseCase(ServiceFactory serviceFactory,
      UserRepository userRepository, GetProfileApi getProfile,
      NotificationRepository notificationRepository,
      CompositeAnalyticsListener importRepositoryShortcutRepository,
      MaintenanceJsonApi maintenanceJson, KMSDecryptDataKeyApi kmsDecryptDataKey,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegister, CommonJsonApi commonJson,
      InfoRepository infoRepository, ImportantRepository importantRepository,
      InfoIdListApi infoIdList, AppUserApi appInfo, AppUserRepository appUserRepository,
      ScreenViewLogger screenViewLogger) {
    // Forwarding keeps the parameter order exactly, so a new dependency must be added at the
    // matching position in both signatures. A null presenter fails fast with NullPointerException
    // instead of being injected.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.olaHomePresenter(userRepository, getProfile, notificationRepository, importRepositoryShortcutRepository, maintenanceJson, kmsDecryptDataKey, userStateRegisterRepository, userStateRegister, commonJson, infoRepository, importantRepository, infoIdList, appInfo, appUserRepository, screenViewLogger));
  }
}
