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

import L4.c_2;
import L4.e_2;

/**
 * Only a static factory method lives here; the class is abstract, so it is never instantiated with
 * new.
 */
public abstract class MaintenanceNoticeProvider implements c_2 {

    /**
     * Arguments reach the factory in the order received, minus serviceFactory. The result is cast
     * to LoginTopPresenter, so any other returned type throws ClassCastException.
     */
    public static LoginTopPresenter provideMaintenanceNoticeService(ServiceFactory serviceFactory, UserRepository userRepository, PublishUUIDApi publishUUIDApi, Context context, MaintenanceJsonApi maintenanceJsonApi, CompositeAnalyticsListener compositeAnalyticsListener, ScreenViewLogger screenViewLogger, ScreenOperationLogger screenOperationLogger, MaintenanceNoticeRepository maintenanceNoticeRepository) {
        return (LoginTopPresenter) e_2.e(serviceFactory.provideMaintenanceNoticeService(userRepository, publishUUIDApi, context, maintenanceJsonApi, compositeAnalyticsListener, screenViewLogger, screenOperationLogger, maintenanceNoticeRepository));
    }
}
