package app.di;

import analytics.ScreenViewLogger;
import app.presenter.SettingsPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class AppUserUseCaseProvider implements L4.c_2 {
  public static SettingsPresenter provideAppUserUseCase(final ServiceFactory instance,
      final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger) {
    // Forwards listener then logger. A non-null result that is not a SettingsPresenter throws
    // ClassCastException.
    return (SettingsPresenter) L4.e_2.e(instance.provideAppUserUseCase(compositeAnalyticsListener, screenViewLogger));
  }
}
