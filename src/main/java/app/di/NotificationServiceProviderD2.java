/*
 * Builds a HighPointPresenter by handing the analytics listener, notification and user
 * repositories, app-user API and repository, and the screen view logger to
 * ServiceFactory.highPointPresenter.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;

import analytics.ScreenViewLogger;
import app.presenter.HighPointPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NotificationServiceProviderD2 implements Factory {

    public static HighPointPresenter provideNotificationService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener, NotificationRepository notificationRepository, UserRepository userRepository, AppUserApi appUserApi, AppUserRepository appUserRepository, ScreenViewLogger screenViewLogger) {
        // No screen operation logger is passed, only the view logger. A null result from the
        // factory throws at this point.
        return (HighPointPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.highPointPresenter(compositeAnalyticsListener, notificationRepository, userRepository, appUserApi, appUserRepository, screenViewLogger));
    }
}
