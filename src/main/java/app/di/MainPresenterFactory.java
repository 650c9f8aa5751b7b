/*
 * Builds a MainPresenter from ten resolved dependencies, including the notification, user,
 * user-state and app-user repositories, four gateway APIs, an analytics listener and a screen-view
 * logger. It forwards them in order to ServiceFactory.mainPresenter. The class keeps no state, and
 * create is the only entry.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenViewLogger;
import app.presenter.MainPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class MainPresenterFactory implements dagger.internal.Factory {
  /**
   * Each argument is passed through unchanged and in its received position, so changes to the
   * ServiceFactory signature must be matched here. A null presenter throws NullPointerException.
   */
  public static MainPresenter create(ServiceFactory instance,
      NotificationRepository notificationRepository, UserRepository userRepository,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegisterApi, PontaResearchApi pontaResearchApi,
      CommonJsonApi commonJsonApi, CompositeAnalyticsListener compositeAnalyticsListener,
      ScreenViewLogger screenViewLogger, AppUserApi appUserApi,
      AppUserRepository appUserRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.mainPresenter(notificationRepository, userRepository, userStateRegisterRepository, userStateRegisterApi, pontaResearchApi, commonJsonApi, compositeAnalyticsListener, screenViewLogger, appUserApi, appUserRepository));
  }
}
