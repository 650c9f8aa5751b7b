/*
 * Builds a ConnectPresenter by passing the composite analytics listener to
 * ServiceFactory.connectPresenter, and rejects a null result.
 */
package app.di;

import app.presenter.ConnectPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApiServiceProviderC2 implements Factory {

    public static ConnectPresenter provideApiService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener) {
        // checkNotNullFromProvides throws at once if the factory returns null.
        return (ConnectPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.connectPresenter(compositeAnalyticsListener));
    }
}
