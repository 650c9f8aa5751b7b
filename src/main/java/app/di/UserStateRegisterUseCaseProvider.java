/*
 * Static bridge that builds UserStatePresenter through ServiceFactory.userStatePresenter. It
 * passes the user state register repository, the user state register and research APIs,
 * UserRepository and NotificationRepository.
 */
package app.di;

import app.presenter.UserStatePresenter;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

public abstract class UserStateRegisterUseCaseProvider implements dagger.internal.Factory {
  /**
   * UserStateRegisterRepository arrives under the name userMemosRepository, kept as written.
   */
  public static UserStatePresenter provideUserStateRegisterUseCase(final ServiceFactory instance,
      final UserStateRegisterRepository userMemosRepository,
      final UserStateRegisterApi userStateRegisterApi, final PontaResearchApi pontaResearchApi,
      final UserRepository userRepository, final NotificationRepository notificationRepository) {
    // Arguments keep their declared order. A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.userStatePresenter(userMemosRepository, userStateRegisterApi, pontaResearchApi, userRepository, notificationRepository));
  }
}
