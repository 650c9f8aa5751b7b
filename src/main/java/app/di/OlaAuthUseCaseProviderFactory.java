/*
 * Assembles an OlaAuthPresenter through ServiceFactory.olaAuthPresenter from eleven inputs. These
 * are an Android Context, three repositories (UserRepository, NotificationRepository,
 * AppUserRepository), two API clients (OlaAuthApi, PublishUUIDApi) and five analytics
 * collaborators: AdjustEventLogger, CompositeAnalyticsListener, ScreenViewLogger,
 * ScreenOperationLogger and ConversionLogger. Everything arrives already built from the caller;
 * the method only forwards the inputs and checks the result.
 */
package app.di;

import android.content.Context;

import analytics.AdjustEventLogger;
import analytics.ConversionLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.presenter.OlaAuthPresenter;

import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.OlaAuthApi;
import jp.zenrador.myponta.network.apigateway.PublishUUIDApi;

public abstract class OlaAuthUseCaseProviderFactory implements dagger.internal.Factory {
  public static OlaAuthPresenter provideOlaAuthUseCase(ServiceFactory serviceFactory,
      Context context, UserRepository userRepository, OlaAuthApi olaAuth,
      AdjustEventLogger adjustSession, CompositeAnalyticsListener importRepositoryShortcutRepository,
      ScreenViewLogger screenViewLogger, ScreenOperationLogger screenInteractionSession, PublishUUIDApi publishUUID,
      NotificationRepository notificationRepository, ConversionLogger importConversionUseCase,
      AppUserRepository appUserRepository) {
    // Parameters pass straight through in declared order. Dagger's check turns a null presenter
    // into a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(serviceFactory.olaAuthPresenter(context, userRepository, olaAuth, adjustSession, importRepositoryShortcutRepository, screenViewLogger, screenInteractionSession, publishUUID, notificationRepository, importConversionUseCase, appUserRepository));
  }
}
