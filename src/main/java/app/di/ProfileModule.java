/*
 * Builds a TemporaryMemberPresenter by forwarding fourteen dependencies to
 * ServiceFactory.temporaryMemberPresenter and null-checking the result. The maintenance JSON API
 * comes first, followed by user, profile and user-state-registration inputs, the campaign API,
 * analytics, notification, info, important and operation-setting repositories, a screen-view
 * logger and the app-user API and repository. Like the other presenter modules here, it holds no
 * state and offers only a static provide, so the caller supplies all fourteen values on every
 * call.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CampaignApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenViewLogger;

import app.presenter.TemporaryMemberPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * Abstract with no fields: nothing is cached, and repeat calls reach the module each time. Sharing
 * one presenter across callers has to be arranged by the module method or by whatever component
 * invokes provide.
 */
public abstract class ProfileModule implements dagger.internal.Factory {

    public static TemporaryMemberPresenter provide(ServiceFactory module,
                                                   MaintenanceJsonApi maintenanceJsonApi,
                                                   UserRepository userRepository,
                                                   GetProfileApi getProfileApi,
                                                   UserStateRegisterRepository userStateRegisterRepository,
                                                   UserStateRegisterApi userStateRegisterApi,
                                                   CampaignApi campaignApi,
                                                   CompositeAnalyticsListener analyticsListener,
                                                   NotificationRepository notificationRepository,
                                                   InfoRepository infoRepository,
                                                   ImportantRepository importantRepository,
                                                   OpeSettingRepository opeSettingRepository,
                                                   ScreenViewLogger logger,
                                                   AppUserApi appUserApi,
                                                   AppUserRepository appUserRepository

    ) {
        // Forwarding order equals parameter order, from maintenanceJsonApi through
        // appUserRepository. A new dependency must be added at the same position here, in the
        // signature and in temporaryMemberPresenter. A null return throws NullPointerException
        // from checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.temporaryMemberPresenter(maintenanceJsonApi, userRepository, getProfileApi, userStateRegisterRepository, userStateRegisterApi, campaignApi, analyticsListener, notificationRepository, infoRepository, importantRepository, opeSettingRepository, logger, appUserApi, appUserRepository));
    }
}
