package app.di;

import app.presenter.DrawerPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * This class is abstract; only the static method is used, and it needs just the analytics
 * listener.
 */
public abstract class CampaignUseCaseFactory implements L4.c_2<DrawerPresenter> {
    public static DrawerPresenter provideDrawerPresenter(PresenterModule module,
            CompositeAnalyticsListener analyticsListener) {
        return L4.e_2.e(module.provideDrawerPresenter(analyticsListener));
    }
}
