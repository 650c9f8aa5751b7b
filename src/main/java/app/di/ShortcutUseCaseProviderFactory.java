/*
 * Supplies a ShortcutController to the Dagger graph from five providers: ShortcutApi,
 * DownloadFileApi, ShortcutRepository, a CompositeAnalyticsListener and a ScreenViewLogger. Its
 * get() resolves all five in that order and passes them to the static provideShortcutUseCase,
 * which hands them to AppModuleProviders.provideShortcutDownloadUseCase and applies Dagger's null
 * check. Nothing is cached, so each get() asks the module again.
 */
package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;

import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;

public final class ShortcutUseCaseProviderFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  /**
   * Provider expected to yield ShortcutApi; get() casts it.
   */
  private final dagger.internal.Provider shortcutApiProvider;

  private final dagger.internal.Provider downloadApiProvider;

  private final dagger.internal.Provider shortcutRepositoryProvider;

  /**
   * Provider cast to CompositeAnalyticsListener in get(); it fills the listener argument.
   */
  private final dagger.internal.Provider importProvider;

  private final dagger.internal.Provider screenViewLoggerProvider;

  /**
   * All five providers share one raw type, so arguments must keep this exact order; a swap
   * compiles and surfaces only as a ClassCastException in get().
   */
  public ShortcutUseCaseProviderFactory(AppModuleProviders module,
      dagger.internal.Provider shortcutApiProvider,
      dagger.internal.Provider downloadApiProvider,
      dagger.internal.Provider shortcutRepositoryProvider,
      dagger.internal.Provider importProvider, dagger.internal.Provider screenViewLoggerProvider) {
    this.module = module;
    this.shortcutApiProvider = shortcutApiProvider;
    this.downloadApiProvider = downloadApiProvider;
    this.shortcutRepositoryProvider = shortcutRepositoryProvider;
    this.importProvider = importProvider;
    this.screenViewLoggerProvider = screenViewLoggerProvider;
  }

  @Override
  public ShortcutController get() {
    // Lookups run left to right: shortcut API, download API, repository, listener, then logger. A
    // mis-bound provider fails its cast with ClassCastException.
    return provideShortcutUseCase(module, (ShortcutApi) shortcutApiProvider.get(), (DownloadFileApi) downloadApiProvider.get(), (ShortcutRepository) shortcutRepositoryProvider.get(), (CompositeAnalyticsListener) importProvider.get(), (ScreenViewLogger) screenViewLoggerProvider.get());
  }

  public static ShortcutUseCaseProviderFactory create(AppModuleProviders module,
      dagger.internal.Provider shortcutApiProvider,
      dagger.internal.Provider downloadApiProvider,
      dagger.internal.Provider shortcutRepositoryProvider,
      dagger.internal.Provider importProvider,
      dagger.internal.Provider screenViewLoggerProvider) {
    return new ShortcutUseCaseProviderFactory(module, shortcutApiProvider, downloadApiProvider, shortcutRepositoryProvider, importProvider, screenViewLoggerProvider);
  }

  /**
   * This static form lets callers pass ready instances without providers; they reach the module in
   * the same order, and a null result throws NullPointerException.
   */
  public static ShortcutController provideShortcutUseCase(AppModuleProviders module,
      ShortcutApi shortcutApi, DownloadFileApi downloadFileApi,
      ShortcutRepository shortcutRepository,
      CompositeAnalyticsListener importRepositoryShortcutRepository, ScreenViewLogger screenViewLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideShortcutDownloadUseCase(shortcutApi, downloadFileApi, shortcutRepository, importRepositoryShortcutRepository, screenViewLogger));
  }
}
