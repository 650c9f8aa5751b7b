/*
 * Builds a MaintenancePresenter2 by passing five dependencies to
 * ServiceFactory.maintenancePresenter2.
 */
package app.di;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import analytics.ScreenViewLogger;

import app.presenter.MaintenancePresenter2;
import app.util.CompositeAnalyticsListener;

public abstract class DriverModule implements dagger.internal.Factory {

    /**
     * Arguments pass through in their declared order. A null from the module throws
     * NullPointerException instead of being returned.
     */
    public static MaintenancePresenter2 provide(ServiceFactory module, UserRepository userRepository, GetProfileApi getProfileApi, MaintenanceJsonApi maintenanceJsonApi, CompositeAnalyticsListener analyticsListener, ScreenViewLogger logger) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.maintenancePresenter2(userRepository, getProfileApi, maintenanceJsonApi, analyticsListener, logger));
    }
}
