package app.di;

import analytics.ArutanaEventLogger;
import analytics.EventSink;

public final class ArutanaEventLoggerProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f sink;

  public ArutanaEventLoggerProvider(AppModuleProviders component, L4.f sink) {
    this.component = component;
    this.sink = sink;
  }

  public static ArutanaEventLoggerProvider create(AppModuleProviders component,
      L4.f sink) {
    return new ArutanaEventLoggerProvider(component, sink);
  }

  public static ArutanaEventLogger provideArutanaEventLogger(AppModuleProviders instance,
      EventSink sink) {
    // The logger is what provideCacheStore returns for this sink; the cast throws
    // ClassCastException if it is another type.
    return (ArutanaEventLogger) L4.e_2.e(instance.provideCacheStore(sink));
  }

  @Override
  public ArutanaEventLogger get() {
    // sink is read on each call.
    return provideArutanaEventLogger(component, (EventSink) sink.get());
  }
}
