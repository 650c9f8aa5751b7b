package app.di;

import app.presenter.ContractHolderPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class PointSummaryUseCaseProvider implements L4.c_2 {
  public static ContractHolderPresenter providePointSummaryUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener) {
    // Only the analytics listener is forwarded. The result must be a ContractHolderPresenter or
    // the cast throws.
    return (ContractHolderPresenter) L4.e_2.e(instance.providePointSummaryUseCase(compositeAnalyticsListener));
  }
}
