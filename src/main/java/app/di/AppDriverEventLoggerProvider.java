package app.di;

import analytics.AppDriverEventLogger;
import analytics.EventSink;

/**
 * Stores only the sink source; no logger is cached here.
 */
public final class AppDriverEventLoggerProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f sink;

  public AppDriverEventLoggerProvider(AppModuleProviders component, L4.f sink) {
    this.component = component;
    this.sink = sink;
  }

  public static AppDriverEventLoggerProvider create(AppModuleProviders component,
      L4.f sink) {
    return new AppDriverEventLoggerProvider(component, sink);
  }

  public static AppDriverEventLogger provideAppDriverEventLogger(AppModuleProviders instance,
      EventSink sink) {
    // The logger is whatever provideConfigStore returns for this sink; the cast throws if that is
    // not an AppDriverEventLogger.
    return (AppDriverEventLogger) L4.e_2.e(instance.provideConfigStore(sink));
  }

  @Override
  public AppDriverEventLogger get() {
    return provideAppDriverEventLogger(component, (EventSink) sink.get());
  }
}
