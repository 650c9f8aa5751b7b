/*
 * Static bridge asking ServiceFactory.walkThroughPresenter for a WalkThroughPresenter built from
 * UserRepository and the composite analytics listener. A null result throws NullPointerException.
 */
package app.di;

import app.presenter.WalkThroughPresenter;
import app.util.CompositeAnalyticsListener;
import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class ServerDateUseCaseProvider2 implements dagger.internal.Factory {
  public static WalkThroughPresenter provideServerDateUseCase(final ServiceFactory instance,
      final UserRepository userRepository, final CompositeAnalyticsListener compositeAnalyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.walkThroughPresenter(userRepository, compositeAnalyticsListener));
  }
}
