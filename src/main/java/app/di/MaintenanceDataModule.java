/*
 * Builds an OlbRegistrationPresenter by forwarding fifteen dependencies to
 * ServiceFactory.olbRegistrationPresenter and null-checking the result. The inputs span profile
 * lookup, user-state registration, info and important-notice repositories, maintenance JSON,
 * notifications, two loggers of different types and the app-user API and repository. Nothing is
 * stored between calls, and the class cannot be instantiated, so the static provide is the only
 * path and the caller owns every argument.
 */
package app.di;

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
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.OlbRegistrationPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Holds no state and adds no caching. Whether repeated provide calls yield one presenter or
 * several depends entirely on olbRegistrationPresenter and the component calling provide.
 */
public abstract class MaintenanceDataModule implements dagger.internal.Factory {

    public static OlbRegistrationPresenter provide(ServiceFactory module,
                                                UserRepository userRepository,
                                                GetProfileApi getProfileApi,
                                                UserStateRegisterRepository userStateRegisterRepository,
                                                UserStateRegisterApi userStateRegisterApi,
                                                CommonJsonApi commonJsonApi,
                                                InfoRepository infoRepository,
                                                ImportantRepository importantRepository,
                                                InfoIdListApi infoIdListApi,
                                                CompositeAnalyticsListener analyticsListener,
                                                MaintenanceJsonApi maintenanceJsonApi,
                                                NotificationRepository notificationRepository,
                                                ScreenOperationLogger screenOperationLogger,
                                                ScreenViewLogger screenViewLogger,
                                                AppUserApi appUserApi,
                                                AppUserRepository appUserRepository
    ) {
        // Arguments go out in the same order they arrive. A new dependency has to be added to this
        // signature, this call and the module method together. checkNotNullFromProvides throws
        // NullPointerException if the module returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.olbRegistrationPresenter(
            userRepository, getProfileApi, userStateRegisterRepository, userStateRegisterApi,
            commonJsonApi, infoRepository, importantRepository, infoIdListApi, analyticsListener,
            maintenanceJsonApi, notificationRepository, screenOperationLogger, screenViewLogger,
            appUserApi, appUserRepository
        ));
    }
}
