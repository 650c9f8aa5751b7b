/*
 * Builds a PlacardPresenter from the composite analytics listener and the two screen loggers
 * through ServiceFactory.placardPresenter.
 */
package app.di;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.PlacardPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MaintenanceServiceProviderE3 implements Factory {

    public static PlacardPresenter provideMaintenanceService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger) {
        // A null from placardPresenter makes checkNotNullFromProvides throw here, before the
        // presenter is handed out.
        return (PlacardPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.placardPresenter(compositeAnalyticsListener, screenViewLogger, screenOperationLogger));
    }
}
