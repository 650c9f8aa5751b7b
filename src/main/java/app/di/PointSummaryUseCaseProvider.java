/*
 * Static bridge returning the ContractHolderPresenter that ServiceFactory builds from the
 * composite analytics listener. Null results throw NullPointerException.
 */
package app.di;

import app.presenter.ContractHolderPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class PointSummaryUseCaseProvider implements dagger.internal.Factory {
  public static ContractHolderPresenter providePointSummaryUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.contractHolderPresenter(compositeAnalyticsListener));
  }
}
