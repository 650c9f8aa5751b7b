/*
 * Builds a PurchasePresenter2 through ServiceFactory from notification, user and purchase
 * repositories, a PurchaseApi and the composite analytics listener.
 */
package app.di;

import app.presenter.PurchasePresenter2;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

public abstract class PurchasePresenter2Provider implements dagger.internal.Factory {
  public static PurchasePresenter2 provideUseCase(ServiceFactory serviceFactory,
      NotificationRepository notificationRepository, PurchaseApi purchaseApi,
      UserRepository userRepository, CompositeAnalyticsListener compositeAnalyticsListener,
      PurchaseRepository purchaseRepository) {
    // Arguments are forwarded in declared order, so the PurchaseRepository comes last; a null
    // presenter throws NullPointerException from checkNotNullFromProvides.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.purchasePresenter2(
            notificationRepository, purchaseApi, userRepository, compositeAnalyticsListener,
            purchaseRepository));
  }
}
