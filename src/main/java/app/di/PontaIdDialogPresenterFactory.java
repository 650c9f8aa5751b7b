package app.di;

import app.presenter.PontaIdDialogPresenter;
import app.util.CompositeAnalyticsListener;
import analytics.ScreenViewLogger;

public abstract class PontaIdDialogPresenterFactory implements L4.c_2 {
  /**
   * Needs only the two analytics inputs; nothing is kept, and each call goes to the module.
   */
  public static PontaIdDialogPresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger) {
    return (PontaIdDialogPresenter) L4.e_2.e(instance.providePontaIdDialogPresenter(compositeAnalyticsListener, screenViewLogger));
  }
}
