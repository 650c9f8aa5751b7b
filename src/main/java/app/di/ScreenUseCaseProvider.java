/*
 * Builds the KmsAccessPresenter by forwarding fifteen dependencies to
 * ServiceFactory.kmsAccessPresenter. These are a Context, the user, user-state, maintenance-notice
 * and app-user repositories, five network APIs including ApiService, the composite analytics
 * listener, and three loggers. The class is abstract and has only a static method, so it is called
 * directly and never instantiated. The only logic is positional forwarding plus a null check on
 * the result.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.OlbIssuePidApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.presenter.KmsAccessPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class ScreenUseCaseProvider implements dagger.internal.Factory {

    /**
     * None of the parameters is checked here. A null dependency is passed straight into
     * kmsAccessPresenter, and any failure surfaces there.
     */
    public static KmsAccessPresenter provideScreenUseCase(ServiceFactory serviceFactory,
                                                          Context context,
                                                          UserRepository userRepository,
                                                          PublishUUIDApi publishUUIDApi,
                                                          MaintenanceJsonApi maintenanceJsonApi,
                                                          OlbIssuePidApi olbIssuePidApi,
                                                          ApiService apiService,
                                                          GetProfileApi getProfileApi,
                                                          CompositeAnalyticsListener compositeAnalyticsListener,
                                                          UserStateRegisterRepository userStateRegisterRepository,
                                                          UserStateRegisterApi userStateRegisterApi,
                                                          AdjustEventLogger adjustEventLogger,
                                                          ScreenViewLogger screenViewLogger,
                                                          MaintenanceNoticeRepository maintenanceNoticeRepository,
                                                          ConversionLogger conversionLogger,
                                                          AppUserRepository appUserRepository) {
        // The argument order must match kmsAccessPresenter's parameters exactly. Several
        // neighbours have distinct types, so a swap of two of them would fail at compile time
        // rather than at run time. A null presenter is turned into a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.kmsAccessPresenter(
                context,
                userRepository,
                publishUUIDApi,
                maintenanceJsonApi,
                olbIssuePidApi,
                apiService,
                getProfileApi,
                compositeAnalyticsListener,
                userStateRegisterRepository,
                userStateRegisterApi,
                adjustEventLogger,
                screenViewLogger,
                maintenanceNoticeRepository,
                conversionLogger,
                appUserRepository
        ));
    }

}
