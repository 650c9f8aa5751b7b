/*
 * Builds an OlbTogoPresenter via ServiceFactory.olbTogoPresenter from the user and
 * UserStateRegister repositories, OlbTogoApi, UserStateRegisterApi and the analytics listener.
 */
package app.di;

import app.presenter.OlbTogoPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * Abstract holder for the static helper.
 */
public abstract class OlbTogoUseCaseFactory implements dagger.internal.Factory<OlbTogoPresenter> {
    public static OlbTogoPresenter provideOlbTogoPresenter(ServiceFactory module, UserRepository userRepository,
            OlbTogoApi olbTogoApi, UserStateRegisterRepository userStateRegisterRepository,
            UserStateRegisterApi userStateRegisterApi, CompositeAnalyticsListener analyticsListener) {
        // The five inputs pass through in the same order as the helper's parameters; a null
        // presenter makes checkNotNullFromProvides throw NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.olbTogoPresenter(userRepository, olbTogoApi, userStateRegisterRepository,
                userStateRegisterApi, analyticsListener));
    }
}
