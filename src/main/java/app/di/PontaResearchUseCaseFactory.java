/*
 * Supplies a ResearchListPresenter created by ServiceFactory.researchListPresenter from eight
 * inputs: the context, the user and notification repositories, PontaResearchApi and
 * PontaResearchJsonApi, the analytics listener, and the operation and view loggers.
 */
package app.di;

import android.content.Context;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;

import app.presenter.ResearchListPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchJsonApi;

/**
 * Declares no get(); only this static helper.
 */
public abstract class PontaResearchUseCaseFactory implements dagger.internal.Factory<ResearchListPresenter> {
    public static ResearchListPresenter provideResearchListPresenter(ServiceFactory module, Context context,
            UserRepository userRepository, PontaResearchApi pontaResearchApi,
            PontaResearchJsonApi pontaResearchJsonApi, CompositeAnalyticsListener analyticsListener,
            NotificationRepository notificationRepository, ScreenOperationLogger screenOperationLogger,
            ScreenViewLogger screenViewLogger) {
        // Inputs reach the module in the helper's parameter order, with the notification
        // repository after the listener; a null presenter is rejected with NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.researchListPresenter(context, userRepository, pontaResearchApi,
                pontaResearchJsonApi, analyticsListener, notificationRepository, screenOperationLogger,
                screenViewLogger));
    }
}
