/*
 * Creates a BasePresenter through ServiceFactory.basePresenter from eight inputs: the context, the
 * user, notification and UserStateRegister repositories, ApiService, UserStateRegisterApi,
 * PontaResearchApi and the analytics listener.
 */
package app.di;

import android.content.Context;

import app.api.ApiService;
import app.presenter.BasePresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * Abstract, so it serves only as a home for the static helper.
 */
public abstract class UserStateUseCaseFactory implements dagger.internal.Factory<BasePresenter> {
    public static BasePresenter provideBasePresenter(ServiceFactory module, Context context,
            UserRepository userRepository, NotificationRepository notificationRepository, ApiService apiService,
            UserStateRegisterRepository userStateRegisterRepository, UserStateRegisterApi userStateRegisterApi,
            PontaResearchApi pontaResearchApi, CompositeAnalyticsListener analyticsListener) {
        // Every argument is forwarded untouched in the helper's order; a null BasePresenter from
        // the module causes NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.basePresenter(context, userRepository, notificationRepository, apiService,
                userStateRegisterRepository, userStateRegisterApi, pontaResearchApi, analyticsListener));
    }
}
