/*
 * Builds a HomeMenuPresenter by handing nine collaborators to ServiceFactory.homeMenuPresenter:
 * six repositories, the composite analytics listener, a MaintenanceJsonApi and a ScreenViewLogger.
 */
package app.di;

import app.presenter.HomeMenuPresenter;
import app.util.CompositeAnalyticsListener;

import analytics.ScreenViewLogger;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class HomeMenuPresenterProvider implements dagger.internal.Factory {
  public static HomeMenuPresenter provideUseCase(
      ServiceFactory serviceFactory, UserRepository userRepository,
      ServerDateRepository serverDateRepository, NotificationRepository notificationRepository,
      OpeSettingRepository opeSettingRepository,
      CompositeAnalyticsListener analyticsListener, MaintenanceJsonApi maintenanceApi,
      InfoRepository infoRepository, ImportantRepository importantRepository,
      ScreenViewLogger screenViewLogger) {
    // The arguments follow the parameter order, with analyticsListener and maintenanceApi between
    // the OpeSettingRepository and the InfoRepository, so any change to either list must keep the
    // two aligned. A null presenter from the factory throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.homeMenuPresenter(
            userRepository, serverDateRepository, notificationRepository, opeSettingRepository,
            analyticsListener, maintenanceApi, infoRepository, importantRepository,
            screenViewLogger));
  }
}
