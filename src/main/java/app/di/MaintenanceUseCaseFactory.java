/*
 * Hands callers a WebNavigationPresenter built by ServiceFactory.webNavigationPresenter through
 * one static method. It forwards nine collaborators: the notification, OpeSetting and user
 * repositories, three APIs, the context, the analytics listener and a screen view logger.
 */
package app.di;

import android.content.Context;

import analytics.ScreenViewLogger;

import app.presenter.WebNavigationPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class MaintenanceUseCaseFactory implements dagger.internal.Factory<WebNavigationPresenter> {
    public static WebNavigationPresenter provideWebNavigationPresenter(ServiceFactory module,
            NotificationRepository notificationRepository, CompositeAnalyticsListener analyticsListener,
            MaintenanceJsonApi maintenanceJsonApi, OpeSettingRepository opeSettingRepository, Context context,
            CommonJsonApi commonJsonApi, UserRepository userRepository, GetProfileApi getProfileApi,
            ScreenViewLogger screenViewLogger) {
        // Arguments pass straight through in the helper's own parameter order; a null presenter
        // from the module triggers NullPointerException instead of being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.webNavigationPresenter(notificationRepository, analyticsListener,
                maintenanceJsonApi, opeSettingRepository, context, commonJsonApi, userRepository, getProfileApi,
                screenViewLogger));
    }
}
