/*
 * Creates a PontaIdDialogPresenter from an analytics listener and a screen-view logger via
 * ServiceFactory.pontaIdDialogPresenter. A null result is rejected.
 */
package app.di;

import app.presenter.PontaIdDialogPresenter;
import app.util.CompositeAnalyticsListener;
import analytics.ScreenViewLogger;

public abstract class PontaIdDialogPresenterFactory implements dagger.internal.Factory {
  public static PontaIdDialogPresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.pontaIdDialogPresenter(compositeAnalyticsListener, screenViewLogger));
  }
}
