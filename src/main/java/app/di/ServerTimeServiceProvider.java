/*
 * Builds a WebPresenter by forwarding notification, user, operation-setting and app-user
 * repositories, the server-time and profile API clients, the context, the analytics listener and
 * the screen view logger to ServiceFactory.webPresenter. The method keeps no state.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GetServerTimeApi;

import analytics.ScreenViewLogger;
import app.presenter.WebPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ServerTimeServiceProvider implements Factory {

    public static WebPresenter provideServerTimeService(ServiceFactory serviceFactory, NotificationRepository notificationRepository, UserRepository userRepository, OpeSettingRepository opeSettingRepository, CompositeAnalyticsListener compositeAnalyticsListener, GetServerTimeApi getServerTimeApi, Context context, ScreenViewLogger screenViewLogger, GetProfileApi getProfileApi, AppUserRepository appUserRepository) {
        // The arguments keep the order they arrive in. checkNotNullFromProvides makes a null
        // presenter fail here with an exception instead of later in the code that uses it.
        return (WebPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.webPresenter(notificationRepository, userRepository, opeSettingRepository, compositeAnalyticsListener, getServerTimeApi, context, screenViewLogger, getProfileApi, appUserRepository));
    }
}
