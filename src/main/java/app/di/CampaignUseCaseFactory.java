/*
 * Offers one static helper that asks ServiceFactory.drawerPresenter for a DrawerPresenter, passing
 * the analytics listener, and turns a null result into NullPointerException.
 */
package app.di;

import app.presenter.DrawerPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class CampaignUseCaseFactory implements dagger.internal.Factory<DrawerPresenter> {
    public static DrawerPresenter provideDrawerPresenter(ServiceFactory module,
            CompositeAnalyticsListener analyticsListener) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.drawerPresenter(analyticsListener));
    }
}
