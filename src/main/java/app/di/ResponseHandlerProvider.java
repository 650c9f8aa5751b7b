package app.di;

import analytics.EventSink;
import analytics.LolaEventLogger;

/**
 * Despite its name, this yields a LolaEventLogger, built by provideModelStore from an EventSink.
 */
public final class ResponseHandlerProvider implements L4.c_2 {

  private final AppModuleProviders serviceModule;

  private final L4.f apiConfigProvider;

  public ResponseHandlerProvider(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    this.serviceModule = serviceModule;
    this.apiConfigProvider = apiConfigProvider;
  }

  /**
   * apiConfigProvider is read on every call, and it must yield an EventSink.
   */
  @Override
  public LolaEventLogger get() {
    return provideResponseHandler(serviceModule, (EventSink) apiConfigProvider.get());
  }

  public static ResponseHandlerProvider create(
      AppModuleProviders serviceModule, L4.f apiConfigProvider) {
    return new ResponseHandlerProvider(serviceModule, apiConfigProvider);
  }

  public static LolaEventLogger provideResponseHandler(
      AppModuleProviders serviceModule,
      EventSink dependencyService) {
    return (LolaEventLogger) L4.e_2.e(
        serviceModule.provideModelStore(dependencyService));
  }
}
