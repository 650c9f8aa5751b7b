package app.di;

import app.presenter.ContractPresenter2;
import app.util.CompositeAnalyticsListener;

/**
 * Cannot be instantiated directly; only the static provideUseCase is usable without a subclass.
 */
public abstract class ContractPresenter2Provider implements L4.c_2 {
  public static ContractPresenter2 provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return (ContractPresenter2) L4.e_2.e(
        serviceFactory.provideContractPresenter2(compositeAnalyticsListener));
  }
}
