/*
 * Builds an IntegrationHomePresenter from ten resolved dependencies: user, info, important,
 * user-state and notification repositories, two gateway APIs, an analytics listener and a
 * screen-view logger. It hands them to ServiceFactory.integrationHomePresenter. No state is held,
 * and the caller supplies every argument.
 */
package app.di;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.InfoApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenViewLogger;
import app.presenter.IntegrationHomePresenter;
import app.util.CompositeAnalyticsListener;

public abstract class IntegrationHomePresenterFactory implements dagger.internal.Factory {
  /**
   * The arguments reach the ServiceFactory method in exactly the order they arrive here, so any
   * reordering must be made in both places. A null return from that method causes a
   * NullPointerException.
   */
  public static IntegrationHomePresenter create(ServiceFactory instance,
      UserRepository userRepository, InfoRepository infoRepository,
      ImportantRepository importantRepository, InfoApi infoApi,
      CompositeAnalyticsListener compositeAnalyticsListener,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegisterApi, NotificationRepository notificationRepository,
      OpeSettingRepository opeSettingRepository, ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.integrationHomePresenter(userRepository, infoRepository, importantRepository, infoApi, compositeAnalyticsListener, userStateRegisterRepository, userStateRegisterApi, notificationRepository, opeSettingRepository, screenViewLogger));
  }
}
