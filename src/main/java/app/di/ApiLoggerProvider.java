package app.di;

import analytics.EventSink;
import analytics.ScreenOperationLogger;

/**
 * Yields a ScreenOperationLogger made by provideAppPreferences, despite the ApiLogger naming.
 */
public final class ApiLoggerProvider implements L4.c_2 {

  private final AppModuleProviders serviceModule;

  private final L4.f apiConfigProvider;

  public ApiLoggerProvider(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  /**
   * apiConfigProvider must yield an EventSink, and it is fetched anew each call.
   */
  @Override
  public ScreenOperationLogger get() {
    return provideApiLogger(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiLoggerProvider create(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    return new ApiLoggerProvider(serviceModule, apiConfigProvider);
  }

  public static ScreenOperationLogger provideApiLogger(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    return (ScreenOperationLogger) L4.e_2.e(
        serviceModule.provideAppPreferences(dependencyService));
  }
}
