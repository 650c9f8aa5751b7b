/*
 * Gets a ContractPresenter from ServiceFactory.contractPresenter, passing the analytics listener,
 * and raises NullPointerException if the module returns null.
 */
package app.di;

import app.presenter.ContractPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class ShopUseCaseFactory implements dagger.internal.Factory<ContractPresenter> {
    public static ContractPresenter provideContractPresenter(ServiceFactory module,
            CompositeAnalyticsListener analyticsListener) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.contractPresenter(analyticsListener));
    }
}
