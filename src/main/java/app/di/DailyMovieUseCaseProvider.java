/*
 * Static bridge that produces DailyMoviePresenter from thirteen dependencies through
 * ServiceFactory.dailyMoviePresenter. The dependencies are user, movie, notification, setting,
 * server date and app user repositories, the movie, profile and ad spot APIs, ApiService, the
 * composite analytics listener, ConversionLogger and ScreenViewLogger.
 */
package app.di;

import analytics.ConversionLogger;
import analytics.ScreenViewLogger;
import app.api.ApiService;
import app.presenter.DailyMoviePresenter;
import app.util.CompositeAnalyticsListener;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.DailyMovieRepository;
import jp.zenrador.myponta.data.repository.NotificationRepository;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;
import jp.zenrador.myponta.data.repository.ServerDateRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AdSpotIdsApi;
import jp.zenrador.myponta.network.apigateway.DailyMovieApi;
import jp.zenrador.myponta.network.apigateway.GetProfileApi;

public abstract class DailyMovieUseCaseProvider implements dagger.internal.Factory {
  /**
   * Holds no instance state. The ServiceFactory passed in does the construction, and this method
   * only relays parameters to it.
   */
  public static DailyMoviePresenter provideDailyMovieUseCase(final ServiceFactory instance,
      final UserRepository userRepository, final DailyMovieApi dailyMovieApi,
      final DailyMovieRepository dailyMovieRepository, final ApiService api,
      final NotificationRepository notificationRepository,
      final CompositeAnalyticsListener compositeAnalyticsListener,
      final OpeSettingRepository openSettingRepository,
      final ServerDateRepository serverDateRepository, final GetProfileApi getProfileApi,
      final AppUserRepository appUserRepository, final AdSpotIdsApi adSpotIdsApi,
      final ConversionLogger sessionLogger, final ScreenViewLogger screenViewLogger) {
    // Each parameter goes to ServiceFactory in the same position it has here. A null return throws
    // NullPointerException from checkNotNullFromProvides instead of reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.dailyMoviePresenter(userRepository, dailyMovieApi, dailyMovieRepository, api, notificationRepository, compositeAnalyticsListener, openSettingRepository, serverDateRepository, getProfileApi, appUserRepository, adSpotIdsApi, sessionLogger, screenViewLogger));
  }
}
