package app.di;

import analytics.ConversionLogger;
import analytics.EventSink;

/**
 * Despite the method names, this yields a ConversionLogger, built by provideSessionStore from an
 * EventSink.
 */
public final class ApiServiceProvider implements L4.c_2 {
  private final AppModuleProviders serviceModule;

  private final L4.f apiConfigProvider;

  public ApiServiceProvider(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  /**
   * apiConfigProvider must yield an EventSink. It is read again, and the module called again, on
   * every get().
   */
  @Override
  public ConversionLogger get() {
    return provideApiService(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiServiceProvider create(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    return new ApiServiceProvider(serviceModule, apiConfigProvider);
  }

  public static ConversionLogger provideApiService(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    return (ConversionLogger) L4.e_2.e(
        serviceModule.provideSessionStore(dependencyService));
  }
}
