package app.di;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.PlacardPresenter;
import app.util.CompositeAnalyticsListener;

import L4.c_2;
import L4.e_2;

public abstract class MaintenanceServiceProviderE3 implements c_2 {

    /**
     * The result is cast to PlacardPresenter, so the factory must return that type or
     * ClassCastException is thrown.
     */
    public static PlacardPresenter provideMaintenanceService(ServiceFactory serviceFactory, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger) {
        return (PlacardPresenter) e_2.e(serviceFactory.provideMaintenanceService(compositeAnalyticsListener, screenViewLogger, screenOperationLogger));
    }
}
