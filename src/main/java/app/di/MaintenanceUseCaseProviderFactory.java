/*
 * Builds a RegistrationPresenter through ServiceFactory.registrationPresenter from eight
 * caller-supplied dependencies: UserRepository, NotificationRepository, OpeSettingRepository, the
 * CompositeAnalyticsListener, MaintenanceJsonApi, InfoRepository, ImportantRepository and
 * ScreenViewLogger. The static method holds no state of its own.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.RegistrationPresenter;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class MaintenanceUseCaseProviderFactory implements dagger.internal.Factory {
  public static RegistrationPresenter provideMaintenanceUseCase(ServiceFactory serviceFactory,
      UserRepository userRepository, NotificationRepository notificationRepository,
      OpeSettingRepository opeSettingRepository,
      CompositeAnalyticsListener importRepositoryShortcutRepository,
      MaintenanceJsonApi maintenanceJsonApi, InfoRepository infoRepository,
      ImportantRepository importantRepository, ScreenViewLogger screenViewLogger) {
    // Arguments are forwarded in parameter order. Dagger's null check turns a null presenter into
    // an immediate NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.registrationPresenter(userRepository, notificationRepository, opeSettingRepository, importRepositoryShortcutRepository, maintenanceJsonApi, infoRepository, importantRepository, screenViewLogger));
  }
}
