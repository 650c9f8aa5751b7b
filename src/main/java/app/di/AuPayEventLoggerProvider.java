package app.di;

import analytics.AuPayEventLogger;
import analytics.EventSink;

public final class AuPayEventLoggerProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f sink;

  public AuPayEventLoggerProvider(AppModuleProviders component, L4.f sink) {
    this.component = component;
    this.sink = sink;
  }

  public static AuPayEventLoggerProvider create(AppModuleProviders component,
      L4.f sink) {
    return new AuPayEventLoggerProvider(component, sink);
  }

  public static AuPayEventLogger provideAuPayEventLogger(AppModuleProviders instance,
      EventSink sink) {
    // The logger is what provideUserPrefs returns for this sink; the cast throws if another type
    // comes back.
    return (AuPayEventLogger) L4.e_2.e(instance.provideUserPrefs(sink));
  }

  @Override
  public AuPayEventLogger get() {
    // sink is resolved on each call.
    return provideAuPayEventLogger(component, (EventSink) sink.get());
  }
}
