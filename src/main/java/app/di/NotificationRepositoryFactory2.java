/*
 * Fetches a ResearchTargetPresenter from ServiceFactory.researchTargetPresenter, supplying the
 * notification and user repositories, the analytics listener and a screen view logger.
 */
package app.di;

import analytics.ScreenViewLogger;

import app.presenter.ResearchTargetPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Abstract and without a get() body here; only the static helper is defined.
 */
public abstract class NotificationRepositoryFactory2 implements dagger.internal.Factory<ResearchTargetPresenter> {
    public static ResearchTargetPresenter provideResearchTargetPresenter(ServiceFactory module,
            NotificationRepository notificationRepository, CompositeAnalyticsListener analyticsListener,
            ScreenViewLogger screenViewLogger, UserRepository userRepository) {
        // The presenter is null-checked; NullPointerException is thrown when the module returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.researchTargetPresenter(notificationRepository, analyticsListener,
                screenViewLogger, userRepository));
    }
}
