package app.di;

import analytics.ApiEventLogger;
import analytics.EventSink;

/**
 * Builds an ApiEventLogger on every get() from the sink given by dependencyProvider; nothing is
 * cached here.
 */
public final class ApiEventLoggerProviderFactory implements L4.c_2 {
  private final AppModuleProviders module;

  private final L4.f dependencyProvider;

  public ApiEventLoggerProviderFactory(AppModuleProviders module, L4.f dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ApiEventLogger get() {
    return provideApiEventLogger(module, (EventSink) dependencyProvider.get());
  }

  public static ApiEventLoggerProviderFactory create(AppModuleProviders module,
      L4.f dependencyProvider) {
    return new ApiEventLoggerProviderFactory(module, dependencyProvider);
  }

  public static ApiEventLogger provideApiEventLogger(AppModuleProviders module, EventSink dependency) {
    // Delegates to provideClientConfigStore; the result must be an ApiEventLogger or the cast
    // throws.
    return (ApiEventLogger) L4.e_2.e(module.provideClientConfigStore(dependency));
  }
}
