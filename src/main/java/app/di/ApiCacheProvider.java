package app.di;

import analytics.EventSink;
import analytics.MaxEventLogger;

/**
 * Yields a MaxEventLogger built by provideSecureStore; the class name does not match that type.
 */
public final class ApiCacheProvider implements L4.c_2 {

  private final AppModuleProviders serviceModule;

  private final L4.f apiConfigProvider;

  public ApiCacheProvider(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  /**
   * apiConfigProvider must supply an EventSink, and it is read again on each call.
   */
  @Override
  public MaxEventLogger get() {
    return provideApiCache(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ApiCacheProvider create(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    return new ApiCacheProvider(serviceModule, apiConfigProvider);
  }

  public static MaxEventLogger provideApiCache(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    return (MaxEventLogger) L4.e_2.e(
        serviceModule.provideSecureStore(dependencyService));
  }
}
