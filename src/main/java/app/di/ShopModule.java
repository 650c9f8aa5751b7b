/*
 * Builds a ShopServicePresenter by passing a ShopServiceApi, analytics, notification and
 * operation-setting repositories and a logger to ServiceFactory.shopServicePresenter.
 */
package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;

import analytics.ScreenViewLogger;

import app.presenter.ShopServicePresenter;
import app.util.CompositeAnalyticsListener;

public abstract class ShopModule implements dagger.internal.Factory {

    public static ShopServicePresenter provide(
            ServiceFactory module,
            ShopServiceApi shopServiceApi,
            CompositeAnalyticsListener analyticsListener,
            NotificationRepository notificationRepository,
            OpeSettingRepository openSettingRepository,
            ScreenViewLogger logger
    ) {
        // Order matches the parameters one for one. A null presenter throws NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.shopServicePresenter(
                shopServiceApi,
                analyticsListener,
                notificationRepository,
                openSettingRepository,
                logger
        ));
    }
}
