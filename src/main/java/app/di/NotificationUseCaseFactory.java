package app.di;

import app.presenter.ResearchDataSource;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

/**
 * This class is abstract, so it is never instantiated; only the static method is used, and it
 * yields a ResearchDataSource.
 */
public abstract class NotificationUseCaseFactory implements L4.c_2<ResearchDataSource> {
    public static ResearchDataSource provideResearchDataSource(PresenterModule module,
            NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository,
            CompositeAnalyticsListener analyticsListener, UserRepository userRepository) {
        // All four arguments are forwarded unchanged and in declared order.
        return L4.e_2.e(module.provideResearchDataSource(notificationRepository, opeSettingRepository,
                analyticsListener, userRepository));
    }
}
