/*
 * Builds a MenuPresenter by passing an analytics listener to ServiceFactory.menuPresenter, with a
 * null check.
 */
package app.di;

import app.presenter.MenuPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class MenuPresenterFactory implements dagger.internal.Factory {
  public static MenuPresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.menuPresenter(compositeAnalyticsListener));
  }
}
