/*
 * Builds a GiftCodePresenter from eight dependencies, among them a Context and a
 * KMSDecryptDataKeyApi, via ServiceFactory.giftCodePresenter.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.GiftCodeApi;
import jp.zenrador.myponta.network.apigateway.KMSDecryptDataKeyApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.GiftCodePresenter;

public abstract class GiftCodeModule implements dagger.internal.Factory {

    /**
     * The call keeps the parameter order exactly, with the Context fifth and the two loggers last.
     * Any new dependency has to be inserted at the matching position in both lists. A null
     * presenter raises NullPointerException.
     */
    public static GiftCodePresenter provide(ServiceFactory module, NotificationRepository notificationRepository, UserRepository userRepository, GetProfileApi getProfileApi, KMSDecryptDataKeyApi kmsDecryptDataKeyApi, Context context, GiftCodeApi giftCodeApi, ScreenViewLogger logger, ScreenOperationLogger screenOperationLogger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.giftCodePresenter(notificationRepository, userRepository, getProfileApi, kmsDecryptDataKeyApi, context, giftCodeApi, logger, screenOperationLogger));
    }
}
