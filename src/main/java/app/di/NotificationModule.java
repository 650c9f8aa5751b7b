package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.GiftCodePresenter2;

public abstract class NotificationModule implements L4.c_2 {

    /**
     * Arguments reach provideGiftCodePresenter2 in the same order, and the cast throws
     * ClassCastException if another type comes back.
     */
    public static GiftCodePresenter2 provide(ServiceFactory module, NotificationRepository notificationRepository, ScreenViewLogger logger, ScreenOperationLogger screenOperationLogger) {
        return (GiftCodePresenter2) L4.e_2.e(module.provideGiftCodePresenter2(notificationRepository, logger, screenOperationLogger));
    }
}
