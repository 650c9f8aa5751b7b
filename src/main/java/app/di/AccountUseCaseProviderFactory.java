/*
 * Static provision helper that passes the CompositeAnalyticsListener to
 * ServiceFactory.accountPresenter and returns the AccountPresenter, throwing NullPointerException
 * through Dagger's check if the factory returns null.
 */
package app.di;

import app.util.CompositeAnalyticsListener;
import app.presenter.AccountPresenter;

public abstract class AccountUseCaseProviderFactory implements dagger.internal.Factory {
  public static AccountPresenter provideAccountUseCase(ServiceFactory serviceFactory,
      CompositeAnalyticsListener importRepositoryShortcutRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.accountPresenter(importRepositoryShortcutRepository));
  }
}
