/*
 * Builds a HomeScreenPresenter by passing nine dependencies to ServiceFactory.homeScreenPresenter.
 * These include maintenance JSON, notification, operation-setting, info and important
 * repositories, plus two loggers.
 */
package app.di;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.HomeScreenPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Stateless and abstract, this class is reached only through its static provide. Repeated calls
 * reuse nothing here.
 */
public abstract class MaintenanceModule implements dagger.internal.Factory {

    public static HomeScreenPresenter provide(
            ServiceFactory module,
            CompositeAnalyticsListener analyticsListener,
            UserRepository userRepository,
            MaintenanceJsonApi maintenanceJsonApi,
            NotificationRepository notificationRepository,
            OpeSettingRepository opeSettingRepository,
            ScreenOperationLogger screenOperationLogger,
            InfoRepository infoRepository,
            ImportantRepository importantRepository,
            ScreenViewLogger logger) {
        // Order matches the parameter list, with screenOperationLogger sixth and the
        // ScreenViewLogger last. A null result throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.homeScreenPresenter(analyticsListener, userRepository, maintenanceJsonApi, notificationRepository, opeSettingRepository, screenOperationLogger, infoRepository, importantRepository, logger));
    }
}
