package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;

import analytics.ScreenViewLogger;

import app.presenter.ShopServicePresenter;
import app.util.CompositeAnalyticsListener;

public abstract class ShopModule implements L4.c_2 {

    /**
     * The five dependencies are forwarded in declared order, so this signature and the module
     * method must change together. A result that is not a ShopServicePresenter fails the cast.
     */
    public static ShopServicePresenter provide(
            ServiceFactory module,
            ShopServiceApi shopServiceApi,
            CompositeAnalyticsListener analyticsListener,
            NotificationRepository notificationRepository,
            OpeSettingRepository openSettingRepository,
            ScreenViewLogger logger
    ) {
        return (ShopServicePresenter) L4.e_2.e(module.provideShopServicePresenter(
                shopServiceApi,
                analyticsListener,
                notificationRepository,
                openSettingRepository,
                logger
        ));
    }
}
