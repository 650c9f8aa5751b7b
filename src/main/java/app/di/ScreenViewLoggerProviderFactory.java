package app.di;

import analytics.EventSink;
import analytics.ScreenViewLogger;

/**
 * Builds a ScreenViewLogger on every get(); no instance is held in this class.
 */
public final class ScreenViewLoggerProviderFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f eventSinkProvider;

  public ScreenViewLoggerProviderFactory(AppModuleProviders module, L4.f eventSinkProvider) {
    this.module = module;
    this.eventSinkProvider = eventSinkProvider;
  }

  @Override
  public ScreenViewLogger get() {
    return provideScreenViewLogger(module, (EventSink) eventSinkProvider.get());
  }

  public static ScreenViewLoggerProviderFactory create(AppModuleProviders module,
      L4.f eventSinkProvider) {
    return new ScreenViewLoggerProviderFactory(module, eventSinkProvider);
  }

  public static ScreenViewLogger provideScreenViewLogger(AppModuleProviders module,
      EventSink provider) {
    // Delegates to module.provideApiClient with the sink; whatever it returns must be a
    // ScreenViewLogger or the cast throws.
    return (ScreenViewLogger) L4.e_2.e(module.provideApiClient(provider));
  }
}
