/*
 * Builds a StorePresenter by forwarding a Context and twenty other dependencies to
 * ServiceFactory.homePresenter. Several inputs are types other factories here build: ApiService
 * from SettingsFactory, PontaPlayApi from PontaPlayApiFactory and PontaResearchApi from
 * PontaResearchApiFactory. The class has no state and cannot be instantiated, so the static
 * provide is the only path, and the caller supplies every argument.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.presenter.StorePresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Nothing is cached, so presenter sharing is up to the module method or the calling component.
 */
public abstract class UserServiceModule implements dagger.internal.Factory {
    /**
     * Parameters go out in declared order, from appContext through screenOperationLogger, with the
     * daily-movie API and repository in the middle. A new dependency must be inserted at the same
     * position in this signature, the call and homePresenter. A null from homePresenter throws
     * NullPointerException.
     */
    public static StorePresenter provide(ServiceFactory module, Context appContext, UserRepository userRepository, ApiService apiService, CompositeAnalyticsListener compositeAnalyticsListener, InfoRepository infoRepository, ImportantRepository importantRepository, ShopServiceApi shopServiceApi, PontaPlayApi pontaPlayApi, PontaResearchApi pontaResearchApi, InfoIdListApi infoIdListApi, UserStateRegisterRepository userStateRegisterRepository, UserStateRegisterApi userStateRegisterApi, CommonJsonApi commonJsonApi, DailyMovieApi dailyMovieApi, DailyMovieRepository dailyMovieRepository, NotificationRepository notificationRepository, OpeSettingRepository openSettingRepository, ScreenViewLogger logger, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenOperationLogger screenOperationLogger) {
        // The module is not stored, so every call asks it afresh. A result that is not a
        // StorePresenter makes the cast throw ClassCastException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.homePresenter(appContext, userRepository, apiService, compositeAnalyticsListener, infoRepository, importantRepository, shopServiceApi, pontaPlayApi, pontaResearchApi, infoIdListApi, userStateRegisterRepository, userStateRegisterApi, commonJsonApi, dailyMovieApi, dailyMovieRepository, notificationRepository, openSettingRepository, logger, appUserApi, appUserRepository, screenOperationLogger));
    }
}
