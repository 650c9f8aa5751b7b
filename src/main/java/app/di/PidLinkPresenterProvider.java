/*
 * Creates a PidLinkPresenter through ServiceFactory from a Context, UserRepository, ApiService,
 * CompositeAnalyticsListener, ScreenViewLogger and ConversionLogger, forwarded in the order
 * received; the class is abstract, so callers use the static method.
 */
package app.di;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;

import android.content.Context;

import app.api.ApiService;
import app.presenter.PidLinkPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;

public abstract class PidLinkPresenterProvider implements dagger.internal.Factory {
  public static PidLinkPresenter provideUseCase(ServiceFactory serviceFactory, Context context,
      UserRepository userRepository, ApiService apiService,
      CompositeAnalyticsListener compositeAnalyticsListener,
      ScreenViewLogger screenViewLogger, ConversionLogger conversionLogger) {
    // checkNotNullFromProvides returns the presenter unchanged, or throws NullPointerException if
    // ServiceFactory returned null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceFactory.pidLinkPresenter(
            context, userRepository, apiService, compositeAnalyticsListener,
            screenViewLogger, conversionLogger));
  }
}
