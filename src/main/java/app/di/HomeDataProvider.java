/*
 * A Dagger factory whose static method gets a WebViewPresenter from
 * ServiceFactory.webViewPresenter, passing the repositories, the API, the analytics listener and
 * the logger straight through.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

import analytics.ScreenViewLogger;
import app.presenter.WebViewPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class HomeDataProvider implements dagger.internal.Factory {
    /**
     * checkNotNullFromProvides throws a NullPointerException if webViewPresenter returns null;
     * otherwise it returns that same instance. The ScreenViewLogger parameter goes in as the last
     * argument.
     */
    public static WebViewPresenter provideHomeData(ServiceFactory appComponent, NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository, AppUserRepository appUserRepository, CommonJsonApi commonJsonApi, UserRepository userRepository, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger tokenProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appComponent.webViewPresenter(notificationRepository, opeSettingRepository, appUserRepository, commonJsonApi, userRepository, compositeAnalyticsListener, tokenProvider));
    }
}
