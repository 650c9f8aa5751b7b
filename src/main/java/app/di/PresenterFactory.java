/*
 * Builds the general Presenter, the largest graph in this package. It takes twenty dependencies:
 * nine repositories, nine gateway APIs and services, an analytics listener and two loggers. All
 * are forwarded unchanged to ServiceFactory.presenter. The class holds nothing, so every
 * dependency must be resolved before create is called.
 */
package app.di;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImportantRepository;
import jp.zenrador.myponta.data.repository.InfoRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.data.repository.UserStateRegisterRepository;
import jp.zenrador.myponta.network.apigateway.AppUserApi;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.InfoIdListApi;
import jp.zenrador.myponta.network.apigateway.PontaPlayUseApi;
import jp.zenrador.myponta.network.apigateway.PontaResearchApi;
import jp.zenrador.myponta.network.apigateway.ShopServiceApi;
import jp.zenrador.myponta.network.apigateway.SpendApi;
import jp.zenrador.myponta.network.apigateway.UserStateRegisterApi;

import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.api.ApiService;
import app.presenter.Presenter;
import app.util.CompositeAnalyticsListener;

public abstract class PresenterFactory implements dagger.internal.Factory {
  /**
   * Each of the twenty parameters has a distinct type and is passed on in the position it arrives,
   * so adding or removing one means editing this signature and the forwarded call together.
   * checkNotNullFromProvides throws NullPointerException if ServiceFactory.presenter returns null.
   */
  public static Presenter create(ServiceFactory instance, UserRepository userRepository,
      ApiService apiService, InfoRepository infoRepository,
      ImportantRepository importantRepository, ShopServiceApi shopServiceApi,
      SpendApi spendApi, InfoIdListApi infoIdListApi,
      UserStateRegisterRepository userStateRegisterRepository,
      UserStateRegisterApi userStateRegisterApi, PontaResearchApi pontaResearchApi,
      CommonJsonApi commonJsonApi, CompositeAnalyticsListener compositeAnalyticsListener,
      NotificationRepository notificationRepository, OpeSettingRepository opeSettingRepository,
      ScreenViewLogger screenViewLogger, PontaPlayUseApi pontaPlayUseApi, AppUserApi appUserApi,
      AppUserRepository appUserRepository, ServerDateRepository serverDateRepository,
      ScreenOperationLogger screenOperationLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.presenter(userRepository, apiService, infoRepository, importantRepository, shopServiceApi, spendApi, infoIdListApi, userStateRegisterRepository, userStateRegisterApi, pontaResearchApi, commonJsonApi, compositeAnalyticsListener, notificationRepository, opeSettingRepository, screenViewLogger, pontaPlayUseApi, appUserApi, appUserRepository, serverDateRepository, screenOperationLogger));
  }
}
