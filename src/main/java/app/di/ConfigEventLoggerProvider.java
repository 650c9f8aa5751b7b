package app.di;

import analytics.ConfigEventLogger;
import analytics.EventSink;

public final class ConfigEventLoggerProvider implements L4.c_2 {
  private final AppModuleProviders component;

  private final L4.f sink;

  public ConfigEventLoggerProvider(AppModuleProviders component, L4.f sink) {
    this.component = component;
    this.sink = sink;
  }

  public static ConfigEventLoggerProvider create(AppModuleProviders component,
      L4.f sink) {
    return new ConfigEventLoggerProvider(component, sink);
  }

  public static ConfigEventLogger provideConfigEventLogger(AppModuleProviders instance,
      EventSink sink) {
    // The logger is what provideTokenStore returns for this sink; the cast throws if it is not a
    // ConfigEventLogger.
    return (ConfigEventLogger) L4.e_2.e(instance.provideTokenStore(sink));
  }

  @Override
  public ConfigEventLogger get() {
    // sink is resolved on each call.
    return provideConfigEventLogger(component, (EventSink) sink.get());
  }
}
