/*
 * Obtains a ResearchDataSource from ServiceFactory.researchDataSource using the notification,
 * OpeSetting and user repositories plus the analytics listener.
 */
package app.di;

import app.presenter.ResearchDataSource;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * Only the static helper is declared; the class stays abstract.
 */
public abstract class NotificationUseCaseFactory implements dagger.internal.Factory<ResearchDataSource> {
    public static ResearchDataSource provideResearchDataSource(ServiceFactory module,
            NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository,
            CompositeAnalyticsListener analyticsListener, UserRepository userRepository) {
        // Parameters are forwarded unchanged in declared order, and a null data source raises
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.researchDataSource(notificationRepository, opeSettingRepository,
                analyticsListener, userRepository));
    }
}
