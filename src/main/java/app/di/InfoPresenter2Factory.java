/*
 * Builds an InfoPresenter2 from eight already-resolved repositories, APIs and loggers by handing
 * them to ServiceFactory.infoPresenter2 in the same order. The class has no fields and no get
 * body, so create is its only usable member.
 */
package app.di;

import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.InfoApi;

import analytics.ScreenViewLogger;
import app.presenter.InfoPresenter2;
import app.util.CompositeAnalyticsListener;

public abstract class InfoPresenter2Factory implements dagger.internal.Factory {
  /**
   * The parameter order matches the forwarded call argument for argument, so adding a dependency
   * means editing both lists in step. A null result throws NullPointerException.
   */
  public static InfoPresenter2 create(ServiceFactory instance, UserRepository userRepository,
      InfoRepository infoRepository, ImportantRepository importantRepository, InfoApi infoApi,
      NotificationRepository notificationRepository,
      CompositeAnalyticsListener compositeAnalyticsListener,
      OpeSettingRepository opeSettingRepository, ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.infoPresenter2(userRepository, infoRepository, importantRepository, infoApi, notificationRepository, compositeAnalyticsListener, opeSettingRepository, screenViewLogger));
  }
}
