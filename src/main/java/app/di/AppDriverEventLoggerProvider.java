/*
 * Supplies an AppDriverEventLogger. It reads an EventSink from the stored provider, passes it to
 * AppModuleProviders.provideConfigStore, and rejects a null result.
 */
package app.di;

import analytics.AppDriverEventLogger;
import analytics.EventSink;

public final class AppDriverEventLoggerProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider sink;

  public AppDriverEventLoggerProvider(AppModuleProviders component, dagger.internal.Provider sink) {
    this.component = component;
    this.sink = sink;
  }

  public static AppDriverEventLoggerProvider create(AppModuleProviders component,
      dagger.internal.Provider sink) {
    return new AppDriverEventLoggerProvider(component, sink);
  }

  /**
   * If the module returns null, this throws NullPointerException here instead of passing null on
   * to dependents.
   */
  public static AppDriverEventLogger provideAppDriverEventLogger(AppModuleProviders instance,
      EventSink sink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConfigStore(sink));
  }

  @Override
  public AppDriverEventLogger get() {
    // Reads the sink provider on every call; this class caches nothing.
    return provideAppDriverEventLogger(component, (EventSink) sink.get());
  }
}
