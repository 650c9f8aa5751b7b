package app.di;

import app.presenter.MenuPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class MenuPresenterFactory implements L4.c_2 {
  /**
   * Needs only the analytics listener; each call asks the module again.
   */
  public static MenuPresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return (MenuPresenter) L4.e_2.e(instance.provideMenuPresenter(compositeAnalyticsListener));
  }
}
