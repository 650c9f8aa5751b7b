/*
 * Dagger factory that yields ScreenViewLogger instances by passing an EventSink from its provider
 * to AppModuleProviders.provideApiClient. Its get() routes through the static
 * provideScreenViewLogger, so direct static calls and provider lookups apply the same null check.
 */
package app.di;

import analytics.EventSink;
import analytics.ScreenViewLogger;

public final class ScreenViewLoggerProviderFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider eventSinkProvider;

  public ScreenViewLoggerProviderFactory(AppModuleProviders module, dagger.internal.Provider eventSinkProvider) {
    this.module = module;
    this.eventSinkProvider = eventSinkProvider;
  }

  @Override
  public ScreenViewLogger get() {
    return provideScreenViewLogger(module, (EventSink) eventSinkProvider.get());
  }

  public static ScreenViewLoggerProviderFactory create(AppModuleProviders module,
      dagger.internal.Provider eventSinkProvider) {
    return new ScreenViewLoggerProviderFactory(module, eventSinkProvider);
  }

  public static ScreenViewLogger provideScreenViewLogger(AppModuleProviders module,
      EventSink provider) {
    // A null return from provideApiClient becomes a NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideApiClient(provider));
  }
}
