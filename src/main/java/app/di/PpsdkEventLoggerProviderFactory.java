/*
 * Dagger factory for PpsdkEventLogger. Its get() pulls an EventSink from the provider, and the
 * static providePpsdkEventLogger passes it to AppModuleProviders.provideAdStore. create() only
 * wraps the constructor, and no instance is cached, so the module is consulted on every get().
 */
package app.di;

import analytics.EventSink;
import analytics.PpsdkEventLogger;

public final class PpsdkEventLoggerProviderFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider eventSinkProvider;

  public PpsdkEventLoggerProviderFactory(AppModuleProviders module, dagger.internal.Provider eventSinkProvider) {
    this.module = module;
    this.eventSinkProvider = eventSinkProvider;
  }

  @Override
  public PpsdkEventLogger get() {
    return providePpsdkEventLogger(module, (EventSink) eventSinkProvider.get());
  }

  public static PpsdkEventLoggerProviderFactory create(AppModuleProviders module,
      dagger.internal.Provider eventSinkProvider) {
    return new PpsdkEventLoggerProviderFactory(module, eventSinkProvider);
  }

  public static PpsdkEventLogger providePpsdkEventLogger(AppModuleProviders module,
      EventSink eventSink) {
    // A null return from the module becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAdStore(eventSink));
  }
}
