package app.di;

import app.presenter.ContractPresenter;
import app.util.CompositeAnalyticsListener;

/**
 * This class is abstract; only the static method is used, and it needs just the analytics
 * listener.
 */
public abstract class ShopUseCaseFactory implements L4.c_2<ContractPresenter> {
    public static ContractPresenter provideContractPresenter(PresenterModule module,
            CompositeAnalyticsListener analyticsListener) {
        return L4.e_2.e(module.provideContractPresenter(analyticsListener));
    }
}
