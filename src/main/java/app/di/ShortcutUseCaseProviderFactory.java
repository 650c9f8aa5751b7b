package app.di;

import analytics.ScreenViewLogger;
import app.util.CompositeAnalyticsListener;
import app.util.ShortcutController;

import jp.zenrador.myponta.data.repository.ShortcutRepository;
import jp.zenrador.myponta.network.apigateway.DownloadFileApi;
import jp.zenrador.myponta.network.apigateway.ShortcutApi;

/**
 * Assembles a ShortcutController from five providers plus the module; every get() reads all five
 * again, so nothing is cached here.
 */
public final class ShortcutUseCaseProviderFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f shortcutApiProvider;

  private final L4.f downloadApiProvider;

  private final L4.f shortcutRepositoryProvider;

  private final L4.f importProvider;

  private final L4.f screenViewLoggerProvider;

  public ShortcutUseCaseProviderFactory(AppModuleProviders module,
      L4.f shortcutApiProvider,
      L4.f downloadApiProvider,
      L4.f shortcutRepositoryProvider,
      L4.f importProvider, L4.f screenViewLoggerProvider) {
    this.module = module;
    this.shortcutApiProvider = shortcutApiProvider;
    this.downloadApiProvider = downloadApiProvider;
    this.shortcutRepositoryProvider = shortcutRepositoryProvider;
    this.importProvider = importProvider;
    this.screenViewLoggerProvider = screenViewLoggerProvider;
  }

  @Override
  public ShortcutController get() {
    // Arguments are evaluated left to right; the first provider yielding the wrong type throws
    // ClassCastException, and the providers after it are not read.
    return provideShortcutUseCase(module, (ShortcutApi) shortcutApiProvider.get(), (DownloadFileApi) downloadApiProvider.get(), (ShortcutRepository) shortcutRepositoryProvider.get(), (CompositeAnalyticsListener) importProvider.get(), (ScreenViewLogger) screenViewLoggerProvider.get());
  }

  public static ShortcutUseCaseProviderFactory create(AppModuleProviders module,
      L4.f shortcutApiProvider,
      L4.f downloadApiProvider,
      L4.f shortcutRepositoryProvider,
      L4.f importProvider,
      L4.f screenViewLoggerProvider) {
    return new ShortcutUseCaseProviderFactory(module, shortcutApiProvider, downloadApiProvider, shortcutRepositoryProvider, importProvider, screenViewLoggerProvider);
  }

  /**
   * Delegates to provideShortcutDownloadUseCase in the same argument order; here
   * importRepositoryShortcutRepository is the CompositeAnalyticsListener.
   */
  public static ShortcutController provideShortcutUseCase(AppModuleProviders module,
      ShortcutApi shortcutApi, DownloadFileApi downloadFileApi,
      ShortcutRepository shortcutRepository,
      CompositeAnalyticsListener importRepositoryShortcutRepository, ScreenViewLogger screenViewLogger) {
    return (ShortcutController) L4.e_2.e(module.provideShortcutDownloadUseCase(shortcutApi, downloadFileApi, shortcutRepository, importRepositoryShortcutRepository, screenViewLogger));
  }
}
