/*
 * Builds the NotificationIntentHandler by passing the composite analytics listener, the
 * notification repository and the user repository to ServiceFactory.notificationIntentHandler. It
 * throws if that returns null. The class is abstract and used only through its static method.
 */
package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;

import app.presenter.NotificationIntentHandler;
import app.util.CompositeAnalyticsListener;

public abstract class NotificationUseCaseProvider implements dagger.internal.Factory {

    public static NotificationIntentHandler provideNotificationUseCase(ServiceFactory serviceFactory,
                                                                       CompositeAnalyticsListener compositeAnalyticsListener,
                                                                       NotificationRepository notificationRepository,
                                                                       UserRepository userRepository){
        // Arguments keep the same order as the parameters.
        return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.notificationIntentHandler(
                compositeAnalyticsListener,
                notificationRepository,
                userRepository
        ));
    };

}
