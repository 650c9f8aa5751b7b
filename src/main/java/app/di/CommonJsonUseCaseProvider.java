/*
 * Static bridge that builds CommonJsonUseCase through ServiceFactory.commonJsonUseCase. It passes
 * in the notification, app user, server date and shortcut repositories, the common JSON API, both
 * analytics loggers and ShortcutController.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.presenter.CommonJsonUseCase;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;

public abstract class CommonJsonUseCaseProvider implements dagger.internal.Factory {
  public static CommonJsonUseCase provideCommonJsonUseCase(final ServiceFactory instance,
      final NotificationRepository notificationRepository,
      final CommonJsonApi commonJsonApi, final CompositeAnalyticsListener compositeAnalyticsListener,
      final ScreenViewLogger screenViewLogger, final AppUserRepository appUserRepository,
      final ServerDateRepository serverDateRepository, final ShortcutRepository shortcutRepository,
      final ShortcutController shortcutDownloadUseCase) {
    // Arguments are forwarded in the order declared. If ServiceFactory returns null,
    // checkNotNullFromProvides throws NullPointerException, so a null CommonJsonUseCase is never
    // handed out.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.commonJsonUseCase(notificationRepository, commonJsonApi, compositeAnalyticsListener, screenViewLogger, appUserRepository, serverDateRepository, shortcutRepository, shortcutDownloadUseCase));
  }
}
