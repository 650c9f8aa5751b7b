/*
 * Static bridge that obtains a SplashPresenter from ServiceFactory.splashPresenter. It relays
 * thirteen dependencies: Context, several repositories, ApiService, the common JSON and
 * maintenance JSON APIs, the composite analytics listener, PpsdkEventLogger, ScreenViewLogger and
 * ShortcutController.
 */
package app.di;

import android.content.Context;

import analytics.PpsdkEventLogger;
import analytics.ScreenViewLogger;
import app.api.ApiService;
import app.presenter.SplashPresenter;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ImageRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.CommonJsonApi;
import jp.zenrador.myponta.network.apigateway.MaintenanceJsonApi;

public abstract class ImageUseCaseProvider implements dagger.internal.Factory {
  /**
   * ApiService arrives under the name cacheManager, PpsdkEventLogger as adrecoLogger and
   * ShortcutController as shortcutDatabase. These names are kept exactly as written.
   */
  public static SplashPresenter provideImageUseCase(final ServiceFactory instance, final Context context,
      final OpeSettingRepository openSettingRepository, final UserRepository userRepository,
      final ImageRepository imageRepository, final ApiService cacheManager,
      final CommonJsonApi commonJsonApi, final NotificationRepository notificationRepository,
      final MaintenanceJsonApi maintenanceJsonApi,
      final CompositeAnalyticsListener compositeAnalyticsListener, final PpsdkEventLogger adrecoLogger,
      final AppUserRepository appUserRepository, final ScreenViewLogger screenViewLogger,
      final ShortcutController shortcutDatabase) {
    // Arguments are relayed in declaration order. checkNotNullFromProvides throws
    // NullPointerException when ServiceFactory yields null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.splashPresenter(context, openSettingRepository, userRepository, imageRepository, cacheManager, commonJsonApi, notificationRepository, maintenanceJsonApi, compositeAnalyticsListener, adrecoLogger, appUserRepository, screenViewLogger, shortcutDatabase));
  }
}
