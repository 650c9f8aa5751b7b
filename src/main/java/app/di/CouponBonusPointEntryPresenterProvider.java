/*
 * Creates a CouponBonusPointEntryPresenter by forwarding the ApiService, UserRepository,
 * CompositeAnalyticsListener and both screen loggers to
 * ServiceFactory.couponBonusPointEntryPresenter.
 */
package app.di;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.presenter.CouponBonusPointEntryPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class CouponBonusPointEntryPresenterProvider implements dagger.internal.Factory {
  public static CouponBonusPointEntryPresenter provideUseCase(ServiceFactory factory,
      ApiService api, UserRepository userRepository,
      CompositeAnalyticsListener analyticsListener, ScreenViewLogger screenViewLogger,
      ScreenOperationLogger screenOperationLogger) {
    // The arguments keep their declared order, and a null presenter from the factory throws
    // NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        factory.couponBonusPointEntryPresenter(api, userRepository, analyticsListener,
            screenViewLogger, screenOperationLogger));
  }
}
