/*
 * Supplies a ScreenOperationLogger. It takes an EventSink from the injected provider and passes it
 * to AppModuleProviders.provideAppPreferences. get() goes through the static provideApiLogger, so
 * direct static callers get the same null check.
 */
package app.di;

import analytics.EventSink;
import analytics.ScreenOperationLogger;

public final class ApiLoggerProvider implements dagger.internal.Factory {

  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider apiConfigProvider;

  public ApiLoggerProvider(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public ScreenOperationLogger get() {
    // The provider is queried on every get(), so each call builds the logger afresh unless the
    // provider or module reuses objects.
    return provideApiLogger(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiLoggerProvider create(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    return new ApiLoggerProvider(serviceModule, apiConfigProvider);
  }

  public static ScreenOperationLogger provideApiLogger(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    // A null result from the module ends in a NullPointerException here rather than being handed
    // to the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideAppPreferences(dependencyService));
  }
}
