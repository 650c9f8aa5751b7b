/*
 * Creates a PurchasePresenter through ServiceFactory from a PurchaseApi, a NotificationRepository,
 * a GetProfileApi, two repositories and a ScreenOperationLogger.
 */
package app.di;

import analytics.ScreenOperationLogger;

import app.presenter.PurchasePresenter;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

public abstract class PurchasePresenterProvider implements dagger.internal.Factory {
  public static PurchasePresenter provideUseCase(ServiceFactory serviceFactory,
      PurchaseApi purchaseApi, NotificationRepository notificationRepository,
      GetProfileApi getProfileApi, UserRepository userRepository,
      AppUserRepository userRepositoryForContract, ScreenOperationLogger screenOperationLogger) {
    // userRepositoryForContract is an AppUserRepository, a different declared type from
    // userRepository, and is passed right after it; a null presenter from the factory throws
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.purchasePresenter(purchaseApi, notificationRepository, getProfileApi,
            userRepository, userRepositoryForContract, screenOperationLogger));
  }
}
