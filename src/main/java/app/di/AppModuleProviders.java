/*
 * Supplies the app's analytics loggers, ad and login helpers and analytics sources as factory
 * methods. Most loggers are built around the EventSink that provideRequestContext gets from
 * FirebaseEventLogger.getInstance, so that binding must resolve before they can. Two Analytics
 * sources, one from Context plus UserRepository and one from Context alone, are joined by
 * provideSourceCollection into a CompositeAnalyticsListener. ShortcutController then receives that
 * composite together with ScreenViewLogger and the shortcut APIs and repository.
 */
package app.di;

import android.content.Context;

import java.util.Arrays;

import analytics.AdfurikunEventLogger;
import analytics.AdjustEventLogger;
import analytics.ApiEventLogger;
import analytics.AppDriverEventLogger;
import analytics.ArutanaEventLogger;
import analytics.AuPayEventLogger;
import analytics.ConfigEventLogger;
import analytics.ConversionLogger;
import analytics.EventSink;
import analytics.FirebaseEventLogger;
import analytics.LoginLogger;
import analytics.LolaEventLogger;
import analytics.MaxEventLogger;
import analytics.PpsdkEventLogger;
import analytics.ScreenOperationLogger;
import analytics.ScreenViewLogger;
import analytics.TCsLogger;
import app.api.ApiService;
import app.login.AuPayController;
import app.util.Analytics;
import app.util.AdRewardManager;
import app.util.AnalyticsLogger2;
import app.util.AnalyticsLogger3;
import app.util.AppDriverImpressionTracker;
import app.util.CompositeAnalyticsListener;
import app.util.ContextDataSource;
import app.util.ShortcutController;
import jp.zenrador.myponta.data.repository.AppUserRepository;
import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.network.apigateway.AppDriverApi;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;

/**
 * Holds no state and its methods are package-private. Each method that uses a constructor builds a
 * new object on every call.
 */
public class AppModuleProviders {

  /**
   * Does not construct anything; the returned object is whatever ApiService.getInstance yields.
   */
  ApiService provideCacheManager() {
    return ApiService.getInstance();
  }

  AdRewardManager provideConfigRepository(final AdfurikunEventLogger adStore) {
    return new AdRewardManager(adStore);
  }

  AdfurikunEventLogger providePreferenceStore(final EventSink requestContext) {
    return new AdfurikunEventLogger(requestContext);
  }

  AdjustEventLogger provideSettingsStore(final EventSink requestContext) {
    return new AdjustEventLogger(requestContext);
  }

  /**
   * The Context argument is not passed on, so the result comes only from
   * AnalyticsLogger2.getInstance.
   */
  AnalyticsLogger2 provideContextHolder(Context context) {
    return AnalyticsLogger2.getInstance();
  }

  AppDriverImpressionTracker provideAppDriverUseCase(final AppDriverApi appDriverApi,
                                                     final AppUserRepository appUserRepository, final AppDriverEventLogger appDriverEventLogger) {
    return new AppDriverImpressionTracker(appDriverApi, appUserRepository, appDriverEventLogger);
  }

  AppDriverEventLogger provideConfigStore(final EventSink requestContext) {
    return new AppDriverEventLogger(requestContext);
  }

  /**
   * This EventSink is the one input that the logger factories below share. It comes from a static
   * accessor that takes the Context, not from a constructor.
   */
  EventSink provideRequestContext(final Context context) {
    return FirebaseEventLogger.getInstance(context);
  }

  ArutanaEventLogger provideCacheStore(final EventSink requestContext) {
    return new ArutanaEventLogger(requestContext);
  }

  AuPayController provideDiskCache(final AuPayEventLogger impressionLogger) {
    return new AuPayController(impressionLogger);
  }

  AuPayEventLogger provideUserPrefs(final EventSink requestContext) {
    return new AuPayEventLogger(requestContext);
  }

  /**
   * Two methods here return the plain Analytics type: this one, built from Context and
   * UserRepository, and provideContextDataSource. Binding both requires telling them apart.
   */
  Analytics provideUserDataSource(final Context context, final UserRepository repository) {
    return new AnalyticsLogger3(context, repository);
  }

  ConfigEventLogger provideTokenStore(final EventSink requestContext) {
    return new ConfigEventLogger(requestContext);
  }

  ConversionLogger provideSessionStore(final EventSink requestContext) {
    return new ConversionLogger(requestContext);
  }

  Analytics provideContextDataSource(Context context) {
    return new ContextDataSource(context);
  }

  /**
   * Arrays.asList keeps the user source first and the context source second. The list it returns
   * is fixed-size, so calling add or remove on it throws UnsupportedOperationException.
   */
  CompositeAnalyticsListener provideSourceCollection(final Analytics userSource,
      final Analytics contextSource) {
    return new CompositeAnalyticsListener(Arrays.asList(userSource, contextSource));
  }

  LoginLogger provideLocalStore(final EventSink requestContext) {
    return new LoginLogger(requestContext);
  }

  LolaEventLogger provideSecureStore(final EventSink requestContext) {
    return new LolaEventLogger(requestContext);
  }

  MaxEventLogger provideModelStore(final EventSink requestContext) {
    return new MaxEventLogger(requestContext);
  }

  /**
   * Unlike its neighbours, ScreenOperationLogger comes from a static getInstance that receives the
   * EventSink.
   */
  ScreenOperationLogger provideAppPreferences(final EventSink requestContext) {
    return ScreenOperationLogger.getInstance(requestContext);
  }

  PpsdkEventLogger provideAdStore(final EventSink requestContext) {
    return new PpsdkEventLogger(requestContext);
  }

  ScreenViewLogger provideApiClient(final EventSink requestContext) {
    return new ScreenViewLogger(requestContext);
  }

  /**
   * Forwards all five arguments unchanged and in the order received. The analytics argument is the
   * composite type that provideSourceCollection builds.
   */
  ShortcutController provideShortcutDownloadUseCase(final ShortcutApi shortcutApi,
                                                    final DownloadFileApi downloadFileApi, final ShortcutRepository shortcutRepository, final CompositeAnalyticsListener analytics,
                                                    final ScreenViewLogger screenViewLogger) {
    return new ShortcutController(shortcutApi, downloadFileApi, shortcutRepository, analytics, screenViewLogger);
  }

  TCsLogger provideMovieStore(final EventSink requestContext) {
    return new TCsLogger(requestContext);
  }

  ApiEventLogger provideClientConfigStore(final EventSink requestContext) {
    return new ApiEventLogger(requestContext);
  }
}
