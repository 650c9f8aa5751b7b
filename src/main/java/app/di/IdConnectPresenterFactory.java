/*
 * Builds an IdConnectPresenter through one static entry point. It forwards six dependencies,
 * unchanged and in the order received, to ServiceFactory.idConnectPresenter. The class holds no
 * provider fields, so the caller must resolve every dependency before calling create.
 */
package app.di;

import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.ConnectStatusApi;

import analytics.ScreenViewLogger;
import app.presenter.IdConnectPresenter;
import app.util.CompositeAnalyticsListener;

public abstract class IdConnectPresenterFactory implements dagger.internal.Factory {
  public static IdConnectPresenter create(ServiceFactory instance,
      CompositeAnalyticsListener compositeAnalyticsListener, NotificationRepository notificationRepository,
      ScreenViewLogger screenViewLogger, ConnectStatusApi connectStatusApi,
      UserRepository userRepository, OpeSettingRepository opeSettingRepository) {
    // If the ServiceFactory method returns null, this throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.idConnectPresenter(compositeAnalyticsListener, notificationRepository, screenViewLogger, connectStatusApi, userRepository, opeSettingRepository));
  }
}
