/*
 * Builds an OlaPresenter by passing nineteen already-resolved collaborators straight to
 * ServiceFactory.olaPresenter, in the same order they arrive here. These are user, movie,
 * notification, info and user-state repositories, the API gateway clients, the composite analytics
 * listener and the two screen loggers. The class keeps no state, so each call asks the factory
 * again; whether that yields a new presenter is up to ServiceFactory.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;
import jp.zenrador.myponta.network.apigateway.OtherServiceApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.OlaPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The class is abstract and has no instance members, so its static method is the only way in.
 */
public abstract class AppDataServiceProvider implements Factory {

    /**
     * The caller resolves every dependency beforehand; this method looks nothing up and adds no
     * arguments of its own.
     */
    public static OlaPresenter provideAppDataService(ServiceFactory serviceFactory, UserRepository userRepository, OtherServiceApi otherServiceApi, ShopServiceApi shopServiceApi, DailyMovieApi dailyMovieApi, DailyMovieRepository dailyMovieRepository, NotificationRepository notificationRepository, GetProfileApi getProfileApi, KMSDecryptDataKeyApi kMSDecryptDataKeyApi, UserStateRegisterRepository userStateRegisterRepository, UserStateRegisterApi userStateRegisterApi, CommonJsonApi commonJsonApi, InfoRepository infoRepository, ImportantRepository importantRepository, InfoIdListApi infoIdListApi, CompositeAnalyticsListener compositeAnalyticsListener, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger) {
        // checkNotNullFromProvides turns a null from olaPresenter into an immediate exception
        // here, instead of a null that only fails later wherever the presenter is used.
        return (OlaPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.olaPresenter(userRepository, otherServiceApi, shopServiceApi, dailyMovieApi, dailyMovieRepository, notificationRepository, getProfileApi, kMSDecryptDataKeyApi, userStateRegisterRepository, userStateRegisterApi, commonJsonApi, infoRepository, importantRepository, infoIdListApi, compositeAnalyticsListener, appUserApi, appUserRepository, screenViewLogger, screenOperationLogger));
    }
}
