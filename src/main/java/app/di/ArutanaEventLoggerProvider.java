/*
 * Yields an ArutanaEventLogger by giving an EventSink from the held provider to
 * AppModuleProviders.provideCacheStore. A null result is refused.
 */
package app.di;

import analytics.ArutanaEventLogger;
import analytics.EventSink;

public final class ArutanaEventLoggerProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider sink;

  public ArutanaEventLoggerProvider(AppModuleProviders component, dagger.internal.Provider sink) {
    this.component = component;
    this.sink = sink;
  }

  public static ArutanaEventLoggerProvider create(AppModuleProviders component,
      dagger.internal.Provider sink) {
    return new ArutanaEventLoggerProvider(component, sink);
  }

  /**
   * The precondition check throws NullPointerException when the module method returns null.
   */
  public static ArutanaEventLogger provideArutanaEventLogger(AppModuleProviders instance,
      EventSink sink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCacheStore(sink));
  }

  @Override
  public ArutanaEventLogger get() {
    // The cast relies on the raw sink provider yielding an EventSink; otherwise ClassCastException
    // is thrown. Each call builds afresh through the module.
    return provideArutanaEventLogger(component, (EventSink) sink.get());
  }
}
