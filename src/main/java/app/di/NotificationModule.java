/*
 * Builds a GiftCodePresenter2 from a NotificationRepository and two loggers via
 * ServiceFactory.giftCodePresenter2.
 */
package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.GiftCodePresenter2;

public abstract class NotificationModule implements dagger.internal.Factory {

    /**
     * Forwards in the same order and throws NullPointerException on a null result.
     */
    public static GiftCodePresenter2 provide(ServiceFactory module, NotificationRepository notificationRepository, ScreenViewLogger logger, ScreenOperationLogger screenOperationLogger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.giftCodePresenter2(notificationRepository, logger, screenOperationLogger));
    }
}
