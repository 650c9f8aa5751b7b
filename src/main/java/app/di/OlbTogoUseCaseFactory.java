package app.di;

import app.presenter.OlbTogoPresenter;
import app.util.CompositeAnalyticsListener;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.OlbTogoApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

/**
 * This class is abstract, so only the static method is used. It yields an OlbTogoPresenter, which
 * needs the OlbTogo and user-state APIs together.
 */
public abstract class OlbTogoUseCaseFactory implements L4.c_2<OlbTogoPresenter> {
    public static OlbTogoPresenter provideOlbTogoPresenter(PresenterModule module, UserRepository userRepository,
            OlbTogoApi olbTogoApi, UserStateRegisterRepository userStateRegisterRepository,
            UserStateRegisterApi userStateRegisterApi, CompositeAnalyticsListener analyticsListener) {
        // All five arguments are forwarded unchanged, in declared order.
        return L4.e_2.e(module.provideOlbTogoPresenter(userRepository, olbTogoApi, userStateRegisterRepository,
                userStateRegisterApi, analyticsListener));
    }
}
