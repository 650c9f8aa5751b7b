/*
 * Produces a PurchaseOcrPresenter from ServiceFactory given a PurchaseApi and a
 * PurchaseRepository, in that order; a null presenter from the factory throws NullPointerException
 * instead of being returned.
 */
package app.di;

import app.presenter.PurchaseOcrPresenter;

import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

public abstract class PurchaseOcrPresenterProvider implements dagger.internal.Factory {
  public static PurchaseOcrPresenter provideUseCase(ServiceFactory serviceFactory,
      PurchaseApi purchaseApi, PurchaseRepository purchaseRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.purchaseOcrPresenter(purchaseApi, purchaseRepository));
  }
}
