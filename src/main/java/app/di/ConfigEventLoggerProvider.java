/*
 * Creates a ConfigEventLogger by passing an EventSink from the stored provider to
 * AppModuleProviders.provideTokenStore, with a not-null check on the result.
 */
package app.di;

import analytics.ConfigEventLogger;
import analytics.EventSink;

public final class ConfigEventLoggerProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider sink;

  public ConfigEventLoggerProvider(AppModuleProviders component, dagger.internal.Provider sink) {
    this.component = component;
    this.sink = sink;
  }

  public static ConfigEventLoggerProvider create(AppModuleProviders component,
      dagger.internal.Provider sink) {
    return new ConfigEventLoggerProvider(component, sink);
  }

  /**
   * Throws NullPointerException if the module yields null, so dependents never receive a null
   * logger.
   */
  public static ConfigEventLogger provideConfigEventLogger(AppModuleProviders instance,
      EventSink sink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTokenStore(sink));
  }

  @Override
  public ConfigEventLogger get() {
    // This factory holds no result, so every call goes back through the module method.
    return provideConfigEventLogger(component, (EventSink) sink.get());
  }
}
