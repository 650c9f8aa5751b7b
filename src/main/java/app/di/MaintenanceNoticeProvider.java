/*
 * Builds a LoginTopPresenter from the user repository, UUID-publishing API, context, maintenance
 * JSON API, analytics listener, screen loggers and maintenance notice repository, all forwarded
 * unchanged to ServiceFactory.loginTopPresenter. The class holds no state.
 */
package app.di;

import android.content.Context;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.presenter.LoginTopPresenter;
import app.util.CompositeAnalyticsListener;
import jp.zenrador.myponta.data.repository.MaintenanceNoticeRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MaintenanceNoticeProvider implements Factory {

    public static LoginTopPresenter provideMaintenanceNoticeService(ServiceFactory serviceFactory, UserRepository userRepository, PublishUUIDApi publishUUIDApi, Context context, MaintenanceJsonApi maintenanceJsonApi, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger, MaintenanceNoticeRepository maintenanceNoticeRepository) {
        // The arguments are forwarded in the order they arrive, with the notice repository last.
        // checkNotNullFromProvides throws if the factory yields null, so callers never see a null
        // presenter.
        return (LoginTopPresenter) Preconditions.checkNotNullFromProvides(serviceFactory.loginTopPresenter(userRepository, publishUUIDApi, context, maintenanceJsonApi, compositeAnalyticsListener, screenViewLogger, screenOperationLogger, maintenanceNoticeRepository));
    }
}
