/*
 * Supplies a ConversionLogger. It takes an EventSink from the injected provider and passes it to
 * AppModuleProviders.provideSessionStore. get() delegates to the static provideApiService, so both
 * entry points share the same null check.
 */
package app.di;

import analytics.ConversionLogger;
import analytics.EventSink;

public final class ApiServiceProvider implements dagger.internal.Factory {
  private final AppModuleProviders serviceModule;

  private final dagger.internal.Provider apiConfigProvider;

  public ApiServiceProvider(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  @Override
  public ConversionLogger get() {
    // The provider's result is cast to EventSink, so any other type throws a ClassCastException.
    // The module is called again on each get().
    return provideApiService(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiServiceProvider create(
      AppModuleProviders serviceModule, dagger.internal.Provider apiConfigProvider) {
    return new ApiServiceProvider(serviceModule, apiConfigProvider);
  }

  public static ConversionLogger provideApiService(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    // A null from the module is rejected with a NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        serviceModule.provideSessionStore(dependencyService));
  }
}
