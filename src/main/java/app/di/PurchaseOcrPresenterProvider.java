package app.di;

import app.presenter.PurchaseOcrPresenter;

import jp.zenrador.myponta.data.repository.PurchaseRepository;
import jp.zenrador.myponta.network.apigateway.PurchaseApi;

/**
 * Cannot be instantiated directly. provideUseCase forwards the API and the repository in that
 * order.
 */
public abstract class PurchaseOcrPresenterProvider implements L4.c_2 {
  public static PurchaseOcrPresenter provideUseCase(ServiceFactory serviceFactory,
      PurchaseApi purchaseApi, PurchaseRepository purchaseRepository) {
    return (PurchaseOcrPresenter) L4.e_2.e(
        serviceFactory.providePurchaseOcrPresenter(purchaseApi, purchaseRepository));
  }
}
