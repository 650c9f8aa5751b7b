/*
 * Supplies ApiEventLogger instances to the Dagger graph by fetching an EventSink from the stored
 * provider and handing it to AppModuleProviders.provideClientConfigStore. The instance get() and
 * the static provideApiEventLogger share one path, so both get the same null check.
 */
package app.di;

import analytics.ApiEventLogger;
import analytics.EventSink;

public final class ApiEventLoggerProviderFactory implements dagger.internal.Factory {
  private final AppModuleProviders module;

  private final dagger.internal.Provider dependencyProvider;

  public ApiEventLoggerProviderFactory(AppModuleProviders module, dagger.internal.Provider dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ApiEventLogger get() {
    // The EventSink is fetched again on each call and nothing is cached; the cast throws
    // ClassCastException if the provider is bound to another type.
    return provideApiEventLogger(module, (EventSink) dependencyProvider.get());
  }

  public static ApiEventLoggerProviderFactory create(AppModuleProviders module,
      dagger.internal.Provider dependencyProvider) {
    return new ApiEventLoggerProviderFactory(module, dependencyProvider);
  }

  public static ApiEventLogger provideApiEventLogger(AppModuleProviders module, EventSink dependency) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideClientConfigStore(dependency));
  }
}
