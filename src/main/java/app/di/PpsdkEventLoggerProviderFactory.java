package app.di;

import analytics.EventSink;
import analytics.PpsdkEventLogger;

/**
 * Produces a PpsdkEventLogger on every get() call; nothing is cached in this class.
 */
public final class PpsdkEventLoggerProviderFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f eventSinkProvider;

  public PpsdkEventLoggerProviderFactory(AppModuleProviders module, L4.f eventSinkProvider) {
    this.module = module;
    this.eventSinkProvider = eventSinkProvider;
  }

  @Override
  public PpsdkEventLogger get() {
    return providePpsdkEventLogger(module, (EventSink) eventSinkProvider.get());
  }

  public static PpsdkEventLoggerProviderFactory create(AppModuleProviders module,
      L4.f eventSinkProvider) {
    return new PpsdkEventLoggerProviderFactory(module, eventSinkProvider);
  }

  public static PpsdkEventLogger providePpsdkEventLogger(AppModuleProviders module,
      EventSink eventSink) {
    // The module method called is provideAdStore; its result must be a PpsdkEventLogger or the
    // cast throws ClassCastException.
    return (PpsdkEventLogger) L4.e_2.e(module.provideAdStore(eventSink));
  }
}
