/*
 * Static bridge asking ServiceFactory for a SettingsPresenter built from the composite analytics
 * listener and screen view logger. A null result is rejected with NullPointerException.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.presenter.SettingsPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class AppUserUseCaseProvider implements dagger.internal.Factory {
  public static SettingsPresenter provideAppUserUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.settingsPresenter(compositeAnalyticsListener, screenViewLogger));
  }
}
