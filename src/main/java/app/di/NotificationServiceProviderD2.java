package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;

import analytics.ScreenViewLogger;
import app.presenter.HighPointPresenter;
import app.util.CompositeAnalyticsListener;

import L4.c_2;
import L4.e_2;

public abstract class NotificationServiceProviderD2 implements c_2 {

    /**
     * The six dependencies reach the factory in the order received, minus serviceFactory. The
     * result is cast to HighPointPresenter; any other type throws ClassCastException.
     */
    public static HighPointPresenter provideNotificationService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener, NotificationRepository notificationRepository, UserRepository userRepository, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger) {
        return (HighPointPresenter) e_2.e(serviceFactory.provideNotificationService(compositeAnalyticsListener, notificationRepository, userRepository, appUserApi, appUserRepository, screenViewLogger));
    }
}
