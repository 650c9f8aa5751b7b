/*
 * Builds a BarcodeDisplayPresenter by passing the user repository, Android context, profile and
 * maintenance JSON API clients, analytics listener and both screen loggers to
 * ServiceFactory.barcodeDisplayPresenter. The class keeps no state.
 */
package app.di;

import android.content.Context;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.BarcodeDisplayPresenter;
import app.util.CompositeAnalyticsListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MaintenanceJsonServiceProvider implements Factory {

    public static BarcodeDisplayPresenter provideMaintenanceJsonService(ServiceFactory serviceFactory, UserRepository userRepository, Context context, GetProfileApi getProfileApi, MaintenanceJsonApi maintenanceJsonApi, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger) {
        // The arguments go through in the order they arrive. A null from the factory throws here
        // rather than reaching the caller.
        return (BarcodeDisplayPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.barcodeDisplayPresenter(userRepository, context, getProfileApi, maintenanceJsonApi, compositeAnalyticsListener, screenViewLogger, screenOperationLogger));
    }
}
