/*
 * Supplies an AuPayEventLogger by feeding an EventSink from the held provider into
 * AppModuleProviders.provideUserPrefs and guarding against a null return.
 */
package app.di;

import analytics.AuPayEventLogger;
import analytics.EventSink;

public final class AuPayEventLoggerProvider implements dagger.internal.Factory {
  private final AppModuleProviders component;

  private final dagger.internal.Provider sink;

  public AuPayEventLoggerProvider(AppModuleProviders component, dagger.internal.Provider sink) {
    this.component = component;
    this.sink = sink;
  }

  public static AuPayEventLoggerProvider create(AppModuleProviders component,
      dagger.internal.Provider sink) {
    return new AuPayEventLoggerProvider(component, sink);
  }

  /**
   * A null returned by the module method raises NullPointerException at this point.
   */
  public static AuPayEventLogger provideAuPayEventLogger(AppModuleProviders instance,
      EventSink sink) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserPrefs(sink));
  }

  @Override
  public AuPayEventLogger get() {
    // The sink is pulled fresh per call; the raw provider result is cast to EventSink.
    return provideAuPayEventLogger(component, (EventSink) sink.get());
  }
}
