/*
 * Obtains a ContractPresenter2 from ServiceFactory, passing the CompositeAnalyticsListener
 * through; a null presenter from the factory raises NullPointerException instead of being
 * returned.
 */
package app.di;

import app.presenter.ContractPresenter2;
import app.util.CompositeAnalyticsListener;

public abstract class ContractPresenter2Provider implements dagger.internal.Factory {
  public static ContractPresenter2 provideUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.contractPresenter2(compositeAnalyticsListener));
  }
}
