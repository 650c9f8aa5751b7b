package app.di;

import app.util.CompositeAnalyticsListener;
import app.presenter.AccountPresenter;

/**
 * Abstract with only a static method; callers invoke provideAccountUseCase directly with the
 * listener.
 */
public abstract class AccountUseCaseProviderFactory implements L4.c_2 {
  public static AccountPresenter provideAccountUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository) {
    return (AccountPresenter) L4.e_2.e(serviceFactory.createAccountPresenter(importRepositoryShortcutRepository));
  }
}
